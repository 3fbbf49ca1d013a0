package com.ixletra.card.camera

import ubd2cu3070u3070ubd2cubd2cu307cu307cu3070u3070.u3070u307cu3070ubd2cubd10.u3070ubd2cu307cubd2cu3070ubd10.u3070ubd10ubd2cu3070ubd10u307c
import ubd2cu3070u3070ubd2cubd2cu307cu307cu3070u3070.u3070u307cu3070ubd2cubd10.u3070ubd2cu307cubd2cu3070ubd10.ubd2cu307cubd2cu3070u3070ubd10u3070u3070u307cu3070

/**
 * One shared instance serves every caller because this object holds no state.
 */
object ImageReleaser : u3070ubd10ubd2cu3070ubd10u307c.u3070ubd10u3070ubd10u3070ubd2c {
    /**
     * No reference to the image is kept after this call returns.
     */
    override fun ば봐ば봐ば봬(image: ubd2cu307cubd2cu3070u3070ubd10u3070u3070u307cu3070) {
        image.ばばば봐ぼぼぼ().ばぼば봬봐()
    }
}
