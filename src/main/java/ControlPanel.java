/*
 * Builds a one-column panel of the game's controls and passes their actions to the applet: Undo
 * goes to undoMove, Auto solve to startSolveThread, and everything else to restartGame. The applet
 * reads the chosen figure and the Reverse box through getPattern and isReverse. It sets the status
 * line, and which controls are enabled, through the setters.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

/**
 * The figure to play, Reverse, Undo, Auto solve, New game and the game's status.
 */
final
class ControlPanel extends Panel
{
  private Peggy11 peggy;
  private Choice pattern = new Choice();
  private Checkbox reverse = new Checkbox("Reverse");
  private Button undo = new Button("Undo");
  private Button autoSolve = new Button("Auto solve");
  private Button newGame = new Button("New game");
  private Label status = new Label(" ");

  ControlPanel(Peggy11 peggy)
  {
    this.peggy = peggy;
    // in the order of Layout.patterns
    pattern.addItem("Full board");
    pattern.addItem("Cross");
    pattern.addItem("Plus");
    pattern.addItem("Fireplace");
    pattern.addItem("Pyramid");
    // One column with as many rows as parts, 4 pixels apart.
    setLayout(new GridLayout(0, 1, 0, 4));
    add(pattern);
    add(reverse);
    add(undo);
    add(autoSolve);
    add(newGame);
    add(status);
  }

  int getPattern()
  {
    return pattern.getSelectedIndex();
  }

  boolean isReverse()
  {
    return reverse.getState();
  }

  void setReverseEnable(boolean enable)
  {
    reverse.setEnabled(enable);
  }

  void setUndoEnable(boolean enable)
  {
    undo.setEnabled(enable);
  }

  void setAutoSolveEnable(boolean enable)
  {
    autoSolve.setEnabled(enable);
  }

  void setStatus(String text)
  {
    // A null status, as getStatus gives while play goes on, blanks the label.
    status.setText(text == null ? "" : text);
  }

  /**
   * Another figure or Reverse starts a new game, since newGame reads both.
   */
  public boolean action(Event evt, Object arg)
  {
    // Only Undo and Auto solve are told apart; the choice, the checkbox and New game all reach the
    // last branch.
    if (evt.target == undo) {
      // false: no move is left to take back
      setUndoEnable(peggy.undoMove());
    } else if (evt.target == autoSolve) {
      peggy.startSolveThread();
    } else {
      peggy.restartGame();
    }
    return true;
  }
}
