/*
 * Shared constants: two base links and a pattern accepting exactly six digits.
 */
package app.proxy;

import java.util.List;

public abstract class LinkConstants {
    public static final List baseLinks = l2.l_2.l0(new String[]{"https://alpha.example", "https://beta.example"});

    public static final H2.h_2 sixDigitPattern = new H2.h_2("^\\d{6}$");
}
