/*
 * Messages the UI passes around; a link carries its target Uri.
 */
package com.elvirel.store.ui

import android.net.Uri

sealed class Message {
    data class Link(val uri: Uri) : Message()
}
