/*
 * Hosts a WebFragment that loads the URL passed in the "htmlUrl" extra;
 * NewWebInterface.launchSceneSdkPage starts this screen.
 */
package com.obredor.adjacen.renwu

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commit
import com.app.core.databinding.ContainerBinding
import com.app.core.web.WebFragment
import com.clandedivulg.conde.R

class NewWebActivity : AppCompatActivity() {
    private lateinit var binding : ContainerBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra becomes an empty string, so the fragment is still created even when no
        // URL was passed.
        val htmlUrl = intent.getStringExtra("htmlUrl")?:""
        val webFragment = WebFragment.newInstance(htmlUrl)
        // replace removes any fragment already in fl_container, so running onCreate again after
        // recreation swaps the restored fragment for a fresh one.
        supportFragmentManager.commit {               // 在代码中动态显示fragment
            replace(R.id.fl_container,webFragment)
        }
    }

}
