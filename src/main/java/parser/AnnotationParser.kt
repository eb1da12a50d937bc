package parser

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.proxy.CallAdapter
import java.lang.reflect.Method
import java.lang.reflect.Type

/** Turns an annotation on a config service's parameter into the handler of that argument. */
interface AnnotationParser {
    fun supports(annotation: Annotation): Boolean

    fun <H> createCallAdapter(
        ctrl: CloudConfigCtrl, method: Method, index: Int, type: Type,
        annotations: Array<Annotation>, annotation: Annotation
    ): CallAdapter<H>?
}
