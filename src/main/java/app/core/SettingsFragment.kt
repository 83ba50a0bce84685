/*
 * Builds the about screen from frament_four and gives each of its three text entries a listener
 * that receives this fragment. The third entry is hidden right after its listener is set.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.clandedivulg.conde.R

class SettingsFragment : Fragment() {
    /**
     * Set in onCreateView and read in onActivityCreated, which the fragment lifecycle calls later;
     * while it is null the safe calls skip all wiring.
     */
    private var rootView: View? = null
    override fun onActivityCreated(savedInstanceState: Bundle?) {


        super.onActivityCreated(savedInstanceState)
        rootView?.findViewById<TextView>(R.id.yinsi)?.setOnClickListener(
            OpenWebTwoListener(
                this
            )
        );
        rootView?.findViewById<TextView>(R.id.xieyi)?.setOnClickListener(
            OpenWebListener(
                this
            )
        );
        rootView?.findViewById<TextView>(R.id.beian)?.setOnClickListener(
            OpenBeianListener(
                this
            )
        );
        // GONE removes the entry from the layout but leaves its listener attached, so performClick
        // on it still fires.
        rootView?.findViewById<TextView>(R.id.beian)?.visibility = View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.frament_four, container, false)

        return rootView
    }
}
