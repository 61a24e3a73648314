/*
 * Gathers CPU facts from /proc/cpuinfo, the cpuN entries under /sys/devices/system/cpu and build
 * properties: an identity string, a short description, the top clock speed in MHz and a hardware
 * name. The core count is the larger of the "processor" lines in cpuinfo and the cpuN directories,
 * and both getCpuId and getCpuDescription use it. getCpuId caches its result in a static field,
 * while the other public methods reread the files on every call. Frequencies pass from
 * queryCpuFrequencies through a MaxFrequencyReducer callback, which folds them into a single
 * maximum.
 */
package com.Mellano.Multiple.Accounts.Clone.App.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.ludashi.framework.utils.FileHelper;
import com.ludashi.framework.utils.FileUtil;
import com.ludashi.framework.utils.SystemPropUtils;
import com.ludashi.framework.utils.collection.Mapper;
import com.ludashi.framework.utils.log.LogUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CpuHelper
{
    private static String cpuInfoPath = "/proc/cpuinfo";
    /**
     * This suffix is appended to each core directory, for example giving
     * /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq.
     */
    static  String maxFreqPath        = "/cpufreq/cpuinfo_max_freq";
    static  String minFreqPath        = "/cpufreq/cpuinfo_min_freq";
    static  String curFreqPath        = "/cpufreq/scaling_cur_freq";
    private static int cachedCount = 0;

    /**
     * The count comes from the cpuN entries. If the directory can't be listed, listFiles returns
     * null, the length access throws, and the result falls back to 1.
     */
    public static int countCpuDirs()
    {
        try
        {
            return new File("/sys/devices/system/cpu/").listFiles(new CpuDirFilter()).length;
        } catch (Exception exception)
        {
            return 1;
        }
    }

    static final class CpuDirFilter implements FileFilter
    {
        @Override
        public final boolean accept(File file)
        {
            // The match covers the whole name and allows one digit only, so cpu0 to cpu9 count,
            // while cpu10, cpufreq and cpuidle do not.
            return Pattern.matches("cpu[0-9]", file.getName());
        }
    }

    /**
     * Counts lines that contain "processor" and end in a digit, such as "processor\t: 3". The
     * match is case-sensitive, so a "Processor : ..." model line is not counted. It returns 0 when
     * the file is empty or unreadable.
     */
    private static int countProcessors()
    {
        int count = 0;
        String path = cpuInfoPath;
        String data = "";
        if (!TextUtils.isEmpty(path))
            data = FileUtil.readString(new File(path));
        if (!TextUtils.isEmpty(data))
        {
            Matcher matcher = Pattern.compile("^.*processor.*\\d$", Pattern.MULTILINE).matcher(data);
            while (matcher.find())
                count++;
        }
        return count;
    }

    /**
     * Trims the value, lowercases it and drops a leading "0x", so " 0x41 " becomes "41". Null or
     * empty input is returned unchanged.
     */
    private static String normalizeHex(String value)
    {
        String hex = value;
        if (!TextUtils.isEmpty(hex))
        {
            hex = hex.trim().toLowerCase();
            if (hex.startsWith("0x"))
            {
                hex = hex.substring(2);
            }
        }
        return hex;
    }

    private static String cachedCpuId = null;

    public static String getCpuId()
    {
        // The cache is used only when non-empty. Every assignment below yields a non-empty string,
        // so the id is computed once per process.
        if (TextUtils.isEmpty(cachedCpuId)) {
            int i = Math.max(countProcessors(), countCpuDirs());
            if (DeviceIdentity.isX86Abi()) {
                // On x86 the id is just the core count, such as "8".
                cachedCpuId = String.valueOf(i);
                return cachedCpuId;
            }
            try {
                // One list of matching lines per field, in the order implementer, architecture,
                // variant, part, revision. The get(0) to get(4) lookups below depend on this
                // order.
                List fieldLines = Arrays.asList(new List[] { FileHelper.findLines(cpuInfoPath, "CPU implementer"), FileHelper.findLines(cpuInfoPath, "CPU architecture"), FileHelper.findLines(cpuInfoPath, "CPU variant"), FileHelper.findLines(cpuInfoPath, "CPU part"), FileHelper.findLines(cpuInfoPath, "CPU revision") });
                List fieldValues = new ArrayList();
                for (List lines : (List<List>) fieldLines) {
                    List values = new ArrayList();
                    for (String line : (List<String>) lines) {
                        if (!TextUtils.isEmpty(line)) {
                            String[] keyValue = line.split(":");
                            if (keyValue.length > 1) {
                                values.add(normalizeHex(keyValue[1]));
                                continue;
                            }
                        }
                        // Lines that are empty or have no colon still add "", which keeps each
                        // core's values at the same index in all five lists.
                        values.add("");
                    }
                    fieldValues.add(values);
                }
                // every field must have been reported for the same number of cores
                boolean sameSize = true;
                for (int j = 1; j < fieldValues.size(); j++) {
                    if (((List) fieldValues.get(j)).size() != ((List) fieldValues.get(j - 1)).size()) {
                        sameSize = false;
                        break;
                    }
                }
                List implementers = (List) fieldValues.get(0);
                List architectures = (List) fieldValues.get(1);
                List variants = (List) fieldValues.get(2);
                List parts = (List) fieldValues.get(3);
                List revisions = (List) fieldValues.get(4);
                // Takes the per-core path when every field has the same number of lines and there
                // is not exactly one implementer line. If all lists are empty, uniqueCores.get(0)
                // throws and the catch falls back to the count.
                if (sameSize && implementers.size() != 1) {
                    List cores = new ArrayList();
                    for (int k = 0; k < parts.size(); k++) {
                        CpuCore core = new CpuCore();
                        core.architecture = (String) architectures.get(k);
                        core.implementer = (String) implementers.get(k);
                        core.part = (String) parts.get(k);
                        core.variant = (String) variants.get(k);
                        core.revision = (String) revisions.get(k);
                        cores.add(core);
                    }
                    HashSet uniqueSet = new HashSet(cores);
                    List uniqueCores = new ArrayList(uniqueSet);
                    // Duplicate cores collapse in the set. Sorting puts the largest part first,
                    // and the stable sort keeps hash-set order among equal parts.
                    Collections.sort(uniqueCores, new CoreComparator());
                    String partList = "";
                    String revisionList = "";
                    String variantList = "";
                    for (int k = 0; k < uniqueCores.size(); k++) {
                        if (k == 0) {
                            variantList = ((CpuCore) uniqueCores.get(k)).variant;
                            partList = ((CpuCore) uniqueCores.get(k)).part;
                            revisionList = ((CpuCore) uniqueCores.get(k)).revision;
                        }
                        else
                        {
                            variantList = variantList + "&" + ((CpuCore) uniqueCores.get(k)).variant;
                            partList = partList + "&" + ((CpuCore) uniqueCores.get(k)).part;
                            revisionList = revisionList + "&" + ((CpuCore) uniqueCores.get(k)).revision;
                        }
                    }
                    String architecture = ((CpuCore) uniqueCores.get(0)).architecture;
                    String implementer = ((CpuCore) uniqueCores.get(0)).implementer;
                    // Implementer and architecture come from the first sorted core only. For
                    // example, 8 cores split between parts d03 and d09, with implementer 41,
                    // variant 0, revision 4 and architecture 8, give "8.41.d09&d03.0&0.4&4.8".
                    cachedCpuId = String.format("%d.%s.%s.%s.%s.%s", Integer.valueOf(i), implementer, partList, variantList, revisionList, architecture);
                }
                else
                {
                    String implementer = (String) implementers.get(0);
                    String architecture = (String) architectures.get(0);
                    if (((String) parts.get(0)).contains("&"))
                    {
                        // a single line describing two clusters, e.g. "0xd03 & 0xd09"
                        String[] partPair = ((String) parts.get(0)).split("&");
                        String part1 = partPair[0].trim();
                        // normalizeHex already stripped "0x" only from the start of the whole
                        // line. So " 0xd03 & 0xd09" arrives as "d03 & 0xd09", and only the second
                        // half still needs normalizing to become "d09".
                        String part2 = normalizeHex(partPair[1]);
                        String[] variantPair = ((String) variants.get(0)).split("&");
                        String variant1;
                        String variant2;
                        if (variantPair.length > 1)
                        {
                            variant1 = variantPair[0].trim();
                            variant2 = normalizeHex(variantPair[1]);
                        }
                        else
                        {
                            // A variant with no "&" applies to both clusters.
                            variant2 = variant1 = variantPair[0].trim();
                        }
                        String[] revisionPair = ((String) revisions.get(0)).split("&");
                        String revision1;
                        String revision2;
                        if (revisionPair.length > 1)
                        {
                            revision1 = revisionPair[0].trim();
                            revision2 = normalizeHex(revisionPair[1]);
                        }
                        else
                        {
                            revision1 = revisionPair[0].trim();
                            revision2 = revision1;
                        }
                        // Puts the larger part first, matching the descending order of the
                        // per-core path. With d03 and d09, the else branch writes "d09&d03" and
                        // swaps variants and revisions to match.
                        if (part1.compareTo(part2) > 0)
                        {
                            cachedCpuId = String.format("%d.%s.%s&%s.%s&%s.%s&%s.%s", Integer.valueOf(i), implementer, part1, part2, variant1, variant2, revision1, revision2, architecture);
                        }
                        else
                        {
                            cachedCpuId = String.format("%d.%s.%s&%s.%s&%s.%s&%s.%s", Integer.valueOf(i), implementer, part2, part1, variant2, variant1, revision2, revision1, architecture);
                        }
                    }
                    else
                    {
                        String part = ((String) parts.get(0)).trim();
                        String variant = ((String) variants.get(0)).trim();
                        String revision = ((String) revisions.get(0)).trim();
                        cachedCpuId = String.format("%d.%s.%s.%s.%s.%s", Integer.valueOf(i), implementer, part, variant, revision, architecture);
                    }
                }
            }
            catch (Throwable e)
            {
                // Any exception, such as a missing list index, leaves only the core count. That
                // value is cached, so the parse is not retried.
                cachedCpuId = String.valueOf(i);
                LogUtil.error("CPUHelper", e);
            }
        }
        return cachedCpuId;
    }

    /**
     * Returns "(count)name", where "ARMv7 Processor rev 3" yields "(4)ARMv7". The match ignores
     * case, and a count of 0 is reported as 1.
     */
    public static String getCpuDescription()
    {
        long count = Math.max(countProcessors(), countCpuDirs());
        String name = "";
        // Uses "model name" for SM-N910 models, when Processor is empty, or when Processor
        // mentions neither ARM nor aarch64. name is assigned only when the model check fails.
        if ((Build.MODEL.startsWith("SM-N910")) || (TextUtils.isEmpty(name = readCpuInfoField("Processor"))) || (!name.contains("ARM")) && (!name.contains("aarch64")))
            name = readCpuInfoField("model name");
        if (!TextUtils.isEmpty(name)) {
            // Matches "ARM", any one character and then digits, ignoring case. Without a match,
            // name keeps the whole field value.
            Matcher matcher = Pattern.compile("(ARM.\\d+)", Pattern.CASE_INSENSITIVE).matcher(name);
            if (matcher.find())
                name = matcher.group(1);
        } else {
            name = "";
        }
        if (count == 0L)
            count = 1L;
        return String.format("(%d)%s", count, name);
    }

    /**
     * Hands the callback a list of (core directory path, max frequency) pairs, or null when the
     * cpu directory is missing or has no cpuN entries. Cores whose frequency file can't be read or
     * parsed are skipped.
     */
    private static Object queryCpuFrequencies(Mapper callback)
    {
        File cpuPath = new File("/sys/devices/system/cpu");
        if (!cpuPath.exists())
        {
            return callback.map(null);
        }
        File [] cpuDirs =  cpuPath.listFiles(new CpuDirFilter());
        if (cpuDirs == null || cpuDirs.length <= 0)
        {
            return callback.map(null);
        }
        List frequencies = new ArrayList();
        int k = cpuDirs.length;
        int i = 0;
        File cpuDir;
        int freq;
        while(i < k)
        {
            cpuDir = cpuDirs[i];
            String cpuDirPath = cpuDir.getAbsolutePath();
            try
            {
                // The frequency file holds a plain integer in kHz, and trim removes the trailing
                // newline before parsing.
                freq = Integer.parseInt(FileUtil.readString(new File(cpuDirPath + maxFreqPath)).trim());
                frequencies.add(new Pair(cpuDirPath, freq));
            }
            catch (Throwable ignored)
            {

            }
            i++;
        }
        return callback.map(frequencies);
    }

    public static long getCpuFrequency() {
        long BogoMIPS;
        // The reducer returns 0 both for a null list and for one with no readable cores.
        long maxKhz = ((Integer)queryCpuFrequencies(new MaxFrequencyReducer())).intValue();
        long mhz;
        if (maxKhz == 0L) {
            String str;
            BogoMIPS = 0L;
            str = FileHelper.findLine(cpuInfoPath, "BogoMIPS");
            if (!TextUtils.isEmpty(str)) {
                int j = str.indexOf(':');
                if (j >= 0)
                    BogoMIPS = (int)Float.parseFloat(str.substring(j + 1).trim());
            }
            mhz = BogoMIPS;
        } else {
            // Converts kHz to MHz, so 2400000 becomes 2400.
            mhz = maxKhz / 1000L;
        }
        return mhz;
    }

    public static String getHardwareName()
    {
        // x86 devices take the cleaned name from the native library instead of the cpuinfo fields.
        if (DeviceIdentity.isX86Abi()) return CpuInfo.getCpuName();
        StringBuilder builder = new StringBuilder();
        String hardware = readCpuInfoField("Hardware");
        // A Hardware value that contains the model name is dropped. readCpuInfoField returns ""
        // when the field is absent, and appending "" adds nothing.
        if ((Build.MODEL != null) && (hardware.contains(Build.MODEL))) {
            hardware = null;
        }
        if (hardware != null) {
            builder.append(hardware);
        }
        String platformLine;
        // Only a Samsung device whose Hardware field is empty reads ro.chipname. Short-circuiting
        // means platformLine is assigned there only in that case, and every other case, or a
        // missing chip name, reads ro.board.platform from build.prop.
        if (!"samsung".equalsIgnoreCase(Build.BRAND) || !TextUtils.isEmpty(readCpuInfoField("Hardware"))
                || TextUtils.isEmpty(platformLine = FileHelper.findLine("/system/build.prop", "ro.chipname"))) {
            platformLine = FileHelper.findLine("/system/build.prop", "ro.board.platform");
        }
        String[] keyValue;
        String platform;
        // Splits a "key=value" line and keeps the trimmed value.
        if (!TextUtils.isEmpty(platformLine) && (keyValue = platformLine.split("=")).length > 1) {
            platform = keyValue[1].trim();
        } else {
            platform = null;
        }
        if (TextUtils.isEmpty(platform)) {
            // Falls back to the system property when build.prop gives no platform.
            platform = SystemPropUtils.get("ro.board.platform", "");
        }
        if ((Build.MODEL != null) && (platform.contains(Build.MODEL))) {
            platform = null;
        }
        if (!TextUtils.isEmpty(platform)) {
            if (TextUtils.isEmpty(builder)) {
                builder.append(platform);
            } else {
                // Both parts yield "hardware(platform)", for example "abc" and "xyz" give
                // "abc(xyz)". A platform alone is written without parentheses.
                builder.append("(").append(platform).append(")");
            }
        }
        return builder.toString();

    }

    /**
     * Returns "" when no line matches the field.
     */
    private static String readCpuInfoField(String field) {
        String result = "";
        String line = FileHelper.findLine(cpuInfoPath, field);
        if (!TextUtils.isEmpty(line)) {
            // A limit of 2 keeps later colons in the value, so "Hardware : a:b" gives "a:b".
            result = line.split(":", 2)[1].trim();
        }
        return result;
    }

}
