/*
 * Stand-in for the app's modified copy of the daimajia slider (com.daimajia.slider.library): part of a small
 * working replacement. The animation of a slide's description strip; SliderLayout.setCustomAnimation takes it. The
 * slides the app uses (DefaultSliderView and its own RoundSliderView) show no description strip, so there is
 * nothing for it to move.
 */
package com.daimajia.slider.library.Animations;

public class DescriptionAnimation {
}
