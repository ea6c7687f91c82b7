// Stand-in for Matisse's com.zhihu.matisse.engine.ImageEngine: the image loader Matisse's own grid
// would draw with. The stand-in opens the system picker, which draws its own grid, so nothing here
// loads images; the app only passes an engine in.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
