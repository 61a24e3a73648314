/*
 * Maps a list of (path, frequency) pairs to its largest frequency as an Integer, folding with
 * MaxFrequencyAccumulator from a start of 0. A null or empty list yields 0, and [(cpu0, 1800000),
 * (cpu4, 2400000)] yields 2400000.
 */
package com.Mellano.Multiple.Accounts.Clone.App.util;

import com.ludashi.framework.utils.collection.CollectionUtil;
import com.ludashi.framework.utils.collection.Mapper;
import com.ludashi.framework.utils.collection.Reducer;

import java.util.List;

final class MaxFrequencyReducer implements Mapper
{
    @Override
    public final Object map(Object o)
    {
        List frequencies = (List) o;
        if (frequencies == null) {return 0;}
        Object initialValue = 0;
        Reducer accumulator = new MaxFrequencyAccumulator(this);
        if(!CollectionUtil.isEmpty(frequencies))
        {
            for (Object item:frequencies) {
                initialValue = accumulator.reduce(item, initialValue);
            }
        }

        return initialValue;
    }
}
