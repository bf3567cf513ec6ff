// Stand-in for the Leonids fork's particle size initializer (shrunk name, not served).
package com.plattysoft.leonids.a;

public class g implements ParticleInitializer {
    public g(int size) {
    }
}
