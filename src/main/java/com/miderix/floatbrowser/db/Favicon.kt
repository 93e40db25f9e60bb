/*
 * Defines the LiteOrm "favicon" table, which maps a key derived from a page URL to a stored path.
 * getKeyFromUrl derives that key.
 */
package com.miderix.floatbrowser.db

import com.litesuits.orm.db.annotation.PrimaryKey
import com.litesuits.orm.db.annotation.Table
import com.litesuits.orm.db.enums.AssignType
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import urls.UrlUtils

@Table("favicon")
class Favicon(
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    val id: Long,

    val key: String?,
    val path: String?,
    val createTime: Long,
    val updateTime: Long
) {
    companion object {
        fun getKeyFromUrl(url: String): String {
            var md5 = ""

            // The URL is normalized before hashing so that URL forms UrlUtils treats as equal
            // share one key.
            val uri = UrlUtils.normalizeUrl(url);
            try {
                val digest = MessageDigest
                    .getInstance("MD5");
                digest.update(uri.toByteArray(Charsets.UTF_8));
                val messageDigest = digest.digest();

                val hexString =
                    StringBuffer();
                for (aMessageDigest in messageDigest) {
                    // Each byte is written without zero padding, so 0x0a becomes "a" and a key can
                    // be shorter than 32 characters. Changing this would alter the key for every
                    // stored favicon.
                    hexString.append(Integer.toHexString(0xFF and aMessageDigest.toInt()));
                }
                md5 = hexString.toString();

            } catch (e: NoSuchAlgorithmException) {
                // If MD5 is unavailable, the exception is printed and the initial empty md5 value
                // is returned.
                e.printStackTrace()
            }
            return md5
        }
    }
}
