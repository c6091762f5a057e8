/*
 * Assigns each name one entry from a fixed list of twenty color palettes. Four codes are pinned to
 * the first four palettes; every other name starts at a palette chosen by an FNV-1a hash of its
 * code points and moves forward to the next palette whose use count is the current minimum, which
 * spreads names evenly. Names are processed in sorted order, so the same set of input names always
 * yields the same assignment.
 */
package app.update;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import V.ColorKt;
import kotlin.Pair;

public abstract class ServerPalettes {
    public static final List<ServerPalette> PALETTES = l2.l_2.l0(new ServerPalette[]{createPalette(4280341925L, 4288741344L), createPalette(4294941742L, 4294958965L),
            createPalette(4280797548L, 4292411256L), createPalette(4281697791L, 4289129983L), createPalette(4286073855L, 4292060927L),
            createPalette(4294914388L, 4294941341L), createPalette(4279679194L, 4287231999L), createPalette(4293872049L, 4294951911L),
            createPalette(4293681710L, 4294948502L), createPalette(4289188652L, 4293918625L), createPalette(4282928106L, 4289047295L),
            createPalette(4289815272L, 4293579263L), createPalette(4292655923L, 4294963363L), createPalette(4292168059L, 4294951378L),
            createPalette(4285960176L, 4291944191L), createPalette(4281768806L, 4291291298L), createPalette(4294606713L, 4294959291L),
            createPalette(4280778657L, 4289261556L), createPalette(4288628396L, 4293960939L), createPalette(4287479400L, 4292736706L)});
    /**
     * Fixed palette indices for these four codes; the first pass places them before any hashed
     * name, so each claims its palette first.
     */
    public static final Map<String, Integer> languageIndex = l2.w_2.Q(new Pair[]{new Pair("nl", 0), new Pair("de", 1), new Pair("pl", 2), new Pair("fi", 3)});

    public static ServerPalette createPalette(final long wave, final long glint) {
        return new ServerPalette(ColorKt.c(wave), ColorKt.c(glint));
    }

    public static LinkedHashMap assignPalettes(ArrayList names) {
        Collection distinctNames = l2.k_2.r0(names);
        Iterable uniqueSorted;
        // Zero or one name skips the array sort.
        if (distinctNames.size() <= 1) {
            uniqueSorted = l2.k_2.D0(distinctNames);
        } else {
            Object[] sorted = distinctNames.toArray(new Comparable[0]);
            Comparable[] comparables = (Comparable[]) sorted;
            if (comparables.length > 1) {
                Arrays.sort(comparables);
            }
            uniqueSorted = l2.j_2.P(sorted);
        }

        int paletteCount = PALETTES.size();
        // usageCount[i] is how many names have received PALETTES[i] so far; both passes update it.
        int[] usageCount = new int[paletteCount];

        LinkedHashMap result = new LinkedHashMap<>();

        // First pass: codes with a fixed palette
        for (String name : (Iterable<String>) uniqueSorted) {
            Integer assignedPaletteIndex = languageIndex.get(name);
            if (assignedPaletteIndex != null) {
                int index = assignedPaletteIndex.intValue();
                ServerPalette palette = PALETTES.get(index);
                result.put(name, palette);
                usageCount[index]++;
            }
        }

        ArrayList<String> remaining = new ArrayList<>();
        for (Object name : uniqueSorted) {
            if (!result.containsKey((String) name)) {
                remaining.add((String) name);
            }
        }

        // Second pass: all other names
        for (String name : remaining) {
            // Can only trigger if PALETTES is empty.
            if (paletteCount == 0) {
                throw new NoSuchElementException();
            }
            // Lowest usage count among all palettes
            int minimumAssignedPalettes = usageCount[0];
            for (int index = 1; index < paletteCount; index++) {
                int assignedPalettes = usageCount[index];
                if (minimumAssignedPalettes > assignedPalettes) {
                    minimumAssignedPalettes = assignedPalettes;
                }
            }

            // FNV-1a hash of the name picks the starting palette, then probe for the next least used one
            int hash = 0x811C9DC5;
            // Steps by code point rather than by char, so a surrogate pair contributes a single
            // value.
            for (int i = 0; i < name.length(); i += Character.charCount(name.codePointAt(i))) {
                int cp = name.codePointAt(i);
                hash = (hash ^ cp) * 0x01000193;
            }
            // remainderUnsigned treats the hash as unsigned, so a negative int still maps into 0
            // to size minus 1.
            int assignedPaletteIndex = Integer.remainderUnsigned(hash, PALETTES.size());
            // The probe always stops: some palette holds the minimum count, and stepping by one
            // wraps through every index. Example: with 20 palettes and a hash remainder of 7, if
            // palettes 7 and 8 are above the minimum and 9 is at it, the name gets palette 9.
            while (usageCount[assignedPaletteIndex] != minimumAssignedPalettes) {
                assignedPaletteIndex = (assignedPaletteIndex + 1) % PALETTES.size();
            }
            ServerPalette palette = PALETTES.get(assignedPaletteIndex);
            result.put(name, palette);
            usageCount[assignedPaletteIndex]++;
        }

        return result;
    }
}
