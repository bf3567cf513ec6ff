// Stand-in for the Leonids fork's bitmap size presets (shrunk names, not served): four presets.
package com.plattysoft.leonids;

public final class a_2 {
    public static final a_2 b_3 = new a_2();
    public static final a_2 c = new a_2();
    public static final a_2 d = new a_2();
    public static final a_2 e = new a_2();
}
