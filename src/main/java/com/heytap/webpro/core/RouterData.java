package com.heytap.webpro.core;

/**
 * A page a router is asked to open.
 */
public class RouterData {
}
