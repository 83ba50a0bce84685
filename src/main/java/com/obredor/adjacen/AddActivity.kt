/*
 * Lets the user pick a gallery image and enter a name and remark. The save button's listener
 * receives this activity, whose public binding, type and imageUri carry what was entered.
 */
package com.obredor.adjacen

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.core.AddSaveListener
import app.core.databinding.ActivityAddBinding

/**
 * Adds a scenic spot ("添加美景") or a food: an image, a name and a remark, saved by AddSaveListener.
 */
class AddActivity : AppCompatActivity() {
    lateinit var binding: ActivityAddBinding
    lateinit var type: String
    @JvmField
    var imageUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra gives an empty type, which also becomes an empty title.
        type = intent.getStringExtra("type") ?: ""
        title = type
        binding.ivImage.setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_CODE)
        }
        binding.btnSave.setOnClickListener(AddSaveListener(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for another request code, a cancelled pick, or an answer with no URI leaves the
        // previous image and imageUri as they were.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data?.data != null) {
            imageUri = data.data
            binding.ivImage.setImageURI(imageUri)
        }
    }

    companion object {
        const val REQUEST_CODE = 1
    }
}
