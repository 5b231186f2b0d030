/*
 * An empty singleton model for the mirror feature that adds nothing to BaseModel.
 */
package com.norsato.features.mirror;

import com.norsato.utils.commons.annotations.Singleton;
import com.norsato.utils.commons.base.models.BaseModel;

@Singleton
public class MirrorModel extends BaseModel<MirrorModel> {

}
