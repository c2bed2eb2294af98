/* Stand-in for AnySDK's native library PluginProtocol (an ad, billing and sign-in service, not
 * rebuilt here). It is empty: it only lets MainActivity's System.loadLibrary("PluginProtocol") load. */
