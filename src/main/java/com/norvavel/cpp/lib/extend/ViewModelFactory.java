/*
 * Builds a ViewModel of the requested class from the application-wide AndroidViewModelFactory,
 * without any ViewModelStore.
 */
package com.norvavel.cpp.lib.extend;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.norvavel.cpp.CApp;

public class ViewModelFactory
{
    public static <V extends ViewModel> V viewModel(Class<V> clazz)
    {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(CApp.application()).create(clazz);
    }
}
