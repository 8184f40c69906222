// Stand-in for the spinner wheel library's change listener: told the new selected index.
// (written for this project)
package antistatic.spinnerwheel;

public interface b_2 {
    void a(int index);
}
