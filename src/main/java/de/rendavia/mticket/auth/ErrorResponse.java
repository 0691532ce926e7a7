/*
 * Error response holding a message, layout blocks and validation errors, of which only the message
 * and blocks have getters.
 */
package de.rendavia.mticket.auth;

import de.rendavia.mticket.dto.BaseModel;
import de.rendavia.mticket.model.validation.ValidationError;
import de.rendavia.mticket.favorite.BaseLayout;

import java.util.List;

@SuppressWarnings("WeakerAccess, unused")
public class ErrorResponse extends BaseModel
{
    private List<BaseLayout> layout_blocks;
    private List<ValidationError> errors;
    private String message;

    /**
     * May return null when no blocks were set, whereas LayoutBlockList substitutes an empty list.
     */
    public List<BaseLayout> getLayoutBlocks()
    {
        return layout_blocks;
    }

    public String getMessage()
    {
        return message;
    }
}
