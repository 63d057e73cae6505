/*
 * Declares an empty singleton object that holds no members.
 */
package com.minebex.jiu_minebex.status

object StatusLayout {
}
