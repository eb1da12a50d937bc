/*
 * Gives access to config files: the files in the queue, the newest file for a config code or null,
 * and an Observable of that file.
 */
package com.heytap.nearx.tangramconfig.api;

import com.oplus.nearx.cloudconfig.observable.Observable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.List;

public interface FileService {

    /**
     * 队列中的文件列表
     */
    @NonNull
    List<File> listFiles();

    /**
     * 获取到当前最新的文件，没有的就是null
     */
    @Nullable
    File file(@NonNull String configCode);

    /**
     * 观察指定文件
     */
    @NonNull
    Observable<File> observeFile(@NonNull String configCode);


}
