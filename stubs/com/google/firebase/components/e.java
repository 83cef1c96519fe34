// Stand-in for Firebase's obfuscated registrar-discovery interface (not the real SDK).
package com.google.firebase.components;

import java.util.List;

public interface e {
    List discoverRegistrars(Object o);
}
