// Stand-in for one of the Leonids fork's particle initializers (shrunk name, not served).
package com.plattysoft.leonids.a;

public class b implements ParticleInitializer {
}
