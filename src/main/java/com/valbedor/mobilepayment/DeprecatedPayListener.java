/*
 * Empty interface marked deprecated, declaring no methods.
 */
package com.valbedor.mobilepayment;

@Deprecated
public interface DeprecatedPayListener {
}
