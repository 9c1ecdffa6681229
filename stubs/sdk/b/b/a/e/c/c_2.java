package b.b.a.e.c;

/**
 * Stand-in for CheckVersionLib's OnCancelListener (renamed b.b.a.e.c.c): told when the user
 * backs out of the update (the version or failure dialog cancelled).
 */
public interface c_2 {
    void a();
}
