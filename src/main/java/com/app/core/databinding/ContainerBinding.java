/*
 * Inflates the container layout with no parent and keeps only its root view. The private
 * constructor makes inflate the only way to get one.
 */
package com.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.clandedivulg.conde.R;

/**
 * Binding of container, whose root is fl_container.
 */
public final class ContainerBinding {
    public final View root;

    private ContainerBinding(View root) {
        this.root = root;
    }

    public static ContainerBinding inflate(LayoutInflater inflater) {
        return new ContainerBinding(inflater.inflate(R.layout.container, null, false));
    }
}
