package com.platform.usercenter.mcbasic.provider;

/**
 * The SDK keeps some of its own strings XOR-encoded. They are not decoded here: each string is
 * handed back as it is, and what it named (the servers' hosts) comes from the settings instead.
 */
public final class McCommonXor8Provider {
    private McCommonXor8Provider() {
    }

    public static String getNormalStrByDecryptXOR8(String encoded) {
        return encoded;
    }
}
