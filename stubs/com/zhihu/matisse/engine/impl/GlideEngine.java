// Stand-in for Matisse's com.zhihu.matisse.engine.impl.GlideEngine: the Glide image engine the app
// chooses. The system picker the stand-in opens draws its own grid (see ImageEngine).
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
