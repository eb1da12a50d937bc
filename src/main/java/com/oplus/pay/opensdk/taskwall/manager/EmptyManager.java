/*
 * Declares a final class with no fields or methods.
 */
package com.oplus.pay.opensdk.taskwall.manager;

public final class EmptyManager {
}
