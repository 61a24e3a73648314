/*
 * One fold step for the max-frequency mapper. It returns the larger of a (path, frequency) pair's
 * Integer frequency and the running Integer maximum.
 */
package com.Mellano.Multiple.Accounts.Clone.App.util;

import android.util.Pair;

import com.ludashi.framework.utils.collection.Reducer;

final class MaxFrequencyAccumulator implements Reducer
{
    final MaxFrequencyReducer owner;

    MaxFrequencyAccumulator(MaxFrequencyReducer reducer) {
        this.owner = reducer;
    }

    @Override
    public final Object reduce(Object item, Object current) {
        return Math.max(((Integer)((Pair)item).second).intValue(), ((Integer)current).intValue());
    }
}
