/*
 * Base type for one parsed service method: parseAnnotations checks the method's return type,
 * parses its parameters into MethodParams and hands both to ServiceMethodInvoker, whose invoke
 * then runs each call.
 */
package com.heytap.nearx.tangramconfig.proxy

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.bean.MethodParams
import com.heytap.nearx.tangramconfig.util.hasUnresolvableType
import java.io.IOException
import java.lang.reflect.Method

abstract class ServiceMethod<T> {
	companion object {
		fun <T> parseAnnotations(cloudConfigCtrl: TangramConfigCtrl, method: Method): ServiceMethod<T> {
			val returnType = method.genericReturnType
			// Return types such as List<T> or List<?> are rejected here, at parse time, before any
			// call is made.
			if (returnType.hasUnresolvableType()) {
				throw IllegalArgumentException(
					"Method "
							+ method
							+ " return type must not include a type variable or wildcard: "
							+ returnType)
			}
			// Void.TYPE is primitive void; a method returning boxed Void passes this check.
			if (returnType == Void.TYPE) {
				throw IllegalArgumentException(method.toString() + " : Service methods cannot return void.")
			}
			val params = MethodParams.parseAnnotations(cloudConfigCtrl, method)
			return ServiceMethodInvoker.parseAnnotations<Any, T>(cloudConfigCtrl, method, params)
		}
	}

	/**
	 * configId is null when the proxy was built without one.
	 */
	@Throws(IOException::class)
	internal abstract operator fun invoke(configId: String?, args: Array<Any>): T?
}
