/*
 * Maps controller buttons to keyboard keys on the desktop: the D-pad to the arrow keys and A, B
 * and Y to S, D and W, with START and X both read from A. getAxis always returns 0, so only
 * digital input reaches the game.
 */
package launcher;

import com.sytera.atv.Controller;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

public class DesktopController implements Controller {

	@Override
	public boolean isButtonPressed(Button button) {
		switch (button) {
		case DPAD_LEFT:
			return Gdx.input.isKeyPressed(Input.Keys.LEFT);
		case DPAD_RIGHT:
			return Gdx.input.isKeyPressed(Input.Keys.RIGHT);
		case DPAD_UP:
			return Gdx.input.isKeyPressed(Input.Keys.UP);
		case DPAD_DOWN:
			return Gdx.input.isKeyPressed(Input.Keys.DOWN);
		case BUTTON_A:
			return Gdx.input.isKeyPressed(Input.Keys.S);
		case BUTTON_B:
			return Gdx.input.isKeyPressed(Input.Keys.D);
		case BUTTON_Y:
			return Gdx.input.isKeyPressed(Input.Keys.W);
		case BUTTON_START:
		case BUTTON_X:
			return Gdx.input.isKeyPressed(Input.Keys.A);
		}
		return false;
	}
	
	@Override
	public float getAxis(Axis axis) {
		return 0;
	}

}
