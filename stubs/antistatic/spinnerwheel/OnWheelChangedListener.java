// Stand-in for the spinner wheel library's change listener: told the new selected index.
// (written for this project)
package antistatic.spinnerwheel;

public interface OnWheelChangedListener {
    void onChanged(int index);
}
