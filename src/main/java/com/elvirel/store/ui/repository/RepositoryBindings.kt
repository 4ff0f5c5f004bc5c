/*
 * Hand-written view bindings for the repository screens. Each inflate inflates a layout, attaches
 * it to the given parent and looks up the views the fragments use. It fails at once if any id is
 * missing.
 */
package com.elvirel.store.ui.repository

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.elvirel.store.R

/**
 * requireViewById throws, instead of returning null, when no view in this subtree has the id.
 */
private fun <T : View> View.find(id: Int): T = ViewCompat.requireViewById(this, id)

class RepositoryRowBinding(val root: View, val lockChannel: TextView, val lockFilename: TextView) {
    companion object {
        /**
         * A row's two text views are looked up inside that row only, so every row can reuse the
         * same child ids.
         */
        fun bind(root: View) = RepositoryRowBinding(root, root.find<TextView>(R.id.lock_channel), root.find<TextView>(R.id.lock_filename))
    }
}

class RepositoryPageBinding(
    val root: View,
    val repoSwitch: Switch,
    val repoName: RepositoryRowBinding,
    val address: RepositoryRowBinding,
    val repoDescription: RepositoryRowBinding,
    val recentlyUpdated: RepositoryRowBinding,
    val numberOfApps: RepositoryRowBinding,
    val repoFingerprint: RepositoryRowBinding,
    val editRepoButton: Button,
    val deleteRepoButton: Button,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): RepositoryPageBinding {
            // Inflating against parent without attaching gives the root layout params suited to
            // the parent's type. addView then attaches it.
            val root = inflater.inflate(R.layout.repository_page, parent, false)
            parent.addView(root)
            // Each row is found by its own id first, so row(R.id.address) binds the lock_channel
            // and lock_filename inside the address row and not those of another row.
            fun row(id: Int) = RepositoryRowBinding.bind(root.find<View>(id))
            return RepositoryPageBinding(
                root, root.find<Switch>(R.id.repo_switch), row(R.id.repo_name), row(R.id.address),
                row(R.id.repo_description), row(R.id.recently_updated), row(R.id.number_of_apps),
                row(R.id.repo_fingerprint), root.find<Button>(R.id.edit_repo_button), root.find<Button>(R.id.delete_repo_button),
            )
        }
    }
}

class EditRepositoryBinding(val root: View, val address: EditText, val addressMirror: Button, val fingerprint: EditText, val save: Button) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): EditRepositoryBinding {
            val root = inflater.inflate(R.layout.repository_edit, parent, false)
            parent.addView(root)
            return EditRepositoryBinding(
                root, root.find<EditText>(R.id.address), root.find<Button>(R.id.address_mirror),
                root.find<EditText>(R.id.fingerprint), root.find<Button>(R.id.save),
            )
        }
    }
}
