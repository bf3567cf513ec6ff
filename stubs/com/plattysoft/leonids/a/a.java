// Stand-in for the Leonids fork's acceleration initializer (shrunk name, not served).
package com.plattysoft.leonids.a;

public class a implements ParticleInitializer {
    public a(float minAcceleration, float maxAcceleration, int minAngle, int maxAngle) {
    }
}
