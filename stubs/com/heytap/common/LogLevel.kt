// Stand-in for the vendor base library's log levels (com.heytap.common), which no registry serves.
package com.heytap.common

enum class LogLevel {
    LEVEL_VERBOSE,
    LEVEL_DEBUG,
    LEVEL_INFO,
    LEVEL_WARNING,
    LEVEL_ERROR,
    LEVEL_NONE
}
