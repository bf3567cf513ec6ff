// Stand-in for the Leonids fork's particle initializer type (not served): what sets a particle up.
package com.plattysoft.leonids.a;

public interface ParticleInitializer {
}
