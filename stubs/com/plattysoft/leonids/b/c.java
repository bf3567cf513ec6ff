// Stand-in for the Leonids fork's particle modifier (shrunk name, not served).
package com.plattysoft.leonids.b;

public class c {
}
