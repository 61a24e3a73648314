/*
 * Holds one core's five identification fields as read from the CPU info file, with value equality
 * over all of them so that identical cores collapse to one entry in a hash set.
 */
package com.Mellano.Multiple.Accounts.Clone.App.util;

import android.text.TextUtils;

final class CpuCore
{
    String   implementer;
    String architecture;

    String variant;
    String part;
    String revision;

    @Override
    public final boolean equals(Object o)
    {
        CpuCore inCpuCore = (CpuCore) o;
        return TextUtils.equals(implementer, inCpuCore.implementer)
                && TextUtils.equals(architecture, inCpuCore.architecture)
                && TextUtils.equals(variant, inCpuCore.variant)
                && TextUtils.equals(part, inCpuCore.part)
                && TextUtils.equals(revision, inCpuCore.revision);
    }

    @Override
    public final int hashCode()
    {
        // Joining the fields keeps hashCode consistent with equals, because equal cores build the
        // same string and null fields appear as "null".
        return (implementer + architecture + variant + part + revision).hashCode();
    }
}
