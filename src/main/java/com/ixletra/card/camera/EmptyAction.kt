package com.ixletra.card.camera

import u3070u307cu3070ubd2cubd10.ubd2cu307cu3070u3070u307c.u3070ubd10u3070ubd10u3070ubd2c.ubd2cu3070u307cu3070ubd2cubd10ubd2cu307c_2

/**
 * Invoking this callback has no effect; the value is stored here but not read.
 */
class EmptyAction(val value: Int) : ubd2cu3070u307cu3070ubd2cubd10ubd2cu307c_2.u3070ubd10u3070ubd10u3070ubd2c {
    override fun ば봐ば봐ば봬() {
    }
}
