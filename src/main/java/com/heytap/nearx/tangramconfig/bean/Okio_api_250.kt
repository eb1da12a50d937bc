/*
 * Kotlin extension helpers over Okio for gzip compressing and decompressing byte arrays and for
 * wrapping files and streams as Okio sources, sinks, buffered forms and gzip layers.
 */
package com.heytap.nearx.tangramconfig.bean

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import java.io.OutputStream

import okio.ByteString
import okio.GzipSink
import okio.GzipSource
import okio.Sink
import okio.Source
import okio.buffer
import okio.sink
import okio.source

/**
 * Reads the whole decompressed payload into memory before closing the source.
 */
fun ByteArray.unGzip() = GzipSource(inputStream().source()).buffer().let {
    val byteArray = it.readByteArray()
    it.close()
    byteArray
}

fun ByteArray.gzip() = size.let { len -> ByteArrayOutputStream(len) }.let {
    try {
        // The buffered gzip sink is closed before toByteArray so the compressed data and gzip
        // trailer are flushed into the output stream.
        it.toSink().toGzip().toBuffer().also { buffer ->
            try {
                buffer.write(this)
            } finally {
                buffer.close()
            }
        }
        it.toByteArray()
    } finally {
        it.close()
    }
}

fun ByteString.sizes() = size

internal fun File.toSink() = this.sink()

internal fun OutputStream.toSink() = this.sink()

internal fun InputStream.toSource() = this.source()

internal fun Sink.toBuffer() = this.buffer()

internal fun Sink.toGzip() = GzipSink(this)

internal fun Source.toGzip() = GzipSource(this)

internal fun File.toSource() = this.source()

internal fun Source.toBuffer() = this.buffer()
