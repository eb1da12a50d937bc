package com.oplus.web.container.safe.model;

/**
 * How far the host of a page is trusted, lowest first.
 */
public enum HostSecurityLevel {
    NONE,
    LOW,
    MEDIUM,
    HIGH
}
