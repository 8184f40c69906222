// Stand-in for an unknown helper's settings object: what it helps with is not known from the
// project, so it is a plain object. (written for this project)
package c.b.a;

public class c_2 {

    public c_2() {
    }
}
