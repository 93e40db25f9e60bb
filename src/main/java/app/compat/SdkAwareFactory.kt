package app.compat

import app.platform.BaseFactory
import e9.ThreadLocalRandomProvider
import app.random.ValueFactory
import app.random.impl.DefaultFactory

/**
 * Picks the value factory by platform level, read once through SdkVersion.
 */
open class SdkAwareFactory : BaseFactory() {
  object SdkVersion {
    /**
     * Read by reflection so that off Android, where the class is missing, this is null. Zero or
     * negative values also become null.
     */
    val sdkInt: Int? = runCatching {
      val classKtType = Class.forName("android.os.Build\$VERSION")
      val fieldType = classKtType.getField("SDK_INT")
      fieldType.get(null) as? Int
    }.getOrNull()?.takeIf { it > 0 }
  }

  // SDK levels below 34 get the fallback; an unknown SDK level uses the default
  final override fun createFactory(): ValueFactory = when (SdkVersion.sdkInt) {
    in 0 until 34 -> ThreadLocalRandomProvider()
    else -> DefaultFactory()
  }
}
