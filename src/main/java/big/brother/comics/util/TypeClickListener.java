/*
 * Callback that hands one chosen ImageModel to whatever registered it.
 */
package big.brother.comics.util;

import big.brother.comics.model.ImageModel;

public interface TypeClickListener {

    void click(ImageModel model);

}
