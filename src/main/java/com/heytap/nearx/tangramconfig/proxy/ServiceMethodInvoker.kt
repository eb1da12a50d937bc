/*
 * Binds a parsed method's MethodParams to an EntityAdapter chosen for its return type, and at call
 * time passes the proxy's configId and the arguments to that adapter, returning its result as is.
 */
package com.heytap.nearx.tangramconfig.proxy

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.api.EntityAdapter
import com.heytap.nearx.tangramconfig.bean.MethodParams
import com.heytap.nearx.tangramconfig.util.methodError
import java.io.IOException
import java.lang.reflect.Method

class ServiceMethodInvoker<ResultT, ReturnT> private constructor(
	private val adapter: EntityAdapter<ResultT, ReturnT>,
	private val methodParams: MethodParams
) : ServiceMethod<ReturnT>() {
	@Throws(IOException::class)
	override fun invoke(configId: String?, args: Array<Any>): ReturnT? {
		return adapter.adapt(configId, methodParams, args)
	}

	companion object {

		private fun <ResultT, ReturnT> createCallAdapter(
			ctrl: TangramConfigCtrl, method: Method): EntityAdapter<ResultT, ReturnT> {
			try {
				// The controller picks the adapter from the generic return type and the method's
				// annotations; the cast to the requested type parameters is unchecked at runtime.
				return ctrl.entityAdapter(method.genericReturnType, method.annotations) as EntityAdapter<ResultT, ReturnT>

			} catch (e: RuntimeException) {
				// A RuntimeException from the lookup is rethrown through methodError, with the
				// method and its return type in the message.
				throw method.methodError(e, "Unable to just call adapter for %s", method.genericReturnType)
			}

		}

		/**
		 * Runs once per method from ServiceMethod.parseAnnotations, so the adapter is resolved
		 * here and not on every call.
		 */
		fun <ResultT, ReturnT> parseAnnotations(ccfit: TangramConfigCtrl, method: Method,
												params: MethodParams): ServiceMethodInvoker<ResultT, ReturnT> {
			return ServiceMethodInvoker(createCallAdapter(ccfit, method), params)
		}
	}
}
