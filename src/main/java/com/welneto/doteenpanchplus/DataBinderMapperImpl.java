package com.welneto.doteenpanchplus;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Data binding mapper for the app module.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final SparseIntArray layoutIdLookup = new SparseIntArray(0);

    /**
     * Returns the mapper implementations this module depends on.
     */
    @Override
    public List collectDependencies() {
        // The only dependency is the base adapters mapper, so the list is sized for one entry.
        List list = new ArrayList(1);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return list;
    }
}
