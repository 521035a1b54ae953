/*
 * A background thread that animates the page's horizontal position. It first waits for
 * camera.f().b() to return 0, then runs passes every 15 ms, or every 200 ms while pageFlags.busy,
 * for as long as controller.panThread still refers to this thread. Each pass holds
 * controller.lock. In page mode it eases snapPosition toward targetX and adds the same step to
 * panState's position. In panning mode it sweeps the position back and forth between 0 and 1.
 * Otherwise it settles the position on pageData.alpha. Every move converts the position to pageX
 * and passes it to pageLayer.b.
 */
package com.ixnedex.trueweathercities;

final class PanAnimator extends Thread
{
    /**
     * Pixel span between position 0 and 1, recomputed each pass. With width 720 and scaleFactor
     * 1.5 it is 360.
     */
    float scrollRange;
    /**
     * Position change per pass at full panning speed.
     */
    float panStep;
    /**
     * Reduced panning step used within 0.08 of either edge.
     */
    float panDelta;
    /**
     * Amount snapPosition moved in this pass. It is added to the pan position so the two move
     * together.
     */
    float slideStep;
    final int pageWidth = 15;
    final PageScrollController controller;
    final float snapDistance = 0.15F;
    final float snapSpeed = 0.015000001F;

    private PanAnimator(PageScrollController pagescrollcontroller)
    {
        controller = pagescrollcontroller;
    }

    /**
     * The byte argument is ignored. PageScrollController.startPanThread uses this constructor.
     */
    PanAnimator(PageScrollController pagescrollcontroller, byte byte0)
    {
        this(pagescrollcontroller);
    }

    @Override
    public final void run()
    {
        // Kept to compare against controller.panThread. When stopPanThread sets that to null, the
        // check at the top of the loop ends the thread.
        Thread thread = currentThread();
        // Polls every 50 ms. An interrupt here only ends the wait, and the main loop still runs.
        if(controller.camera != null)
        do
            try
            {
                if(controller.camera.f().b() == 0)
                    break;
                Thread.sleep(50L);
            }
            catch(InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
                break;
            }
        while(true);
        do
        {
            // Checked before each pass, so a replaced or cleared animator stops within one sleep.
            if(controller.panThread != thread)
                break;
            try
            {
                // An interrupt during either sleep ends the thread.
                if(!controller.pageFlags.busy)
                    Thread.sleep(15L, 0);
                else
                    Thread.sleep(200L, 0);
            }
            catch(InterruptedException interruptedexception1)
            {
                interruptedexception1.printStackTrace();
                return;
            }
            // While busy or before a layer is set, passes only sleep. No state changes.
            if(controller.pageLayer != null && !controller.pageFlags.busy)
            {
                // Shares the lock with lockAndRedraw, so needsRefresh cannot change in the middle
                // of a pass.
                synchronized(controller.lock)
                {
                    // Recomputed every pass, so a scaleFactor change from updateScale takes effect
                    // on the next pass.
                    scrollRange = controller.screenWidth * controller.scaleFactor - controller.screenWidth;
                    // The page branch runs only when the target and snap positions differ or a
                    // refresh is pending. This lets an idle page skip the motion code.
                    if(controller.panState.pageMode == PanMode.PAGE && !controller.pageFlags.locked && (controller.targetX != controller.snapPosition || controller.needsRefresh))
                    {
                        // The first pass adopts the target with a zero step, so the page does not
                        // jump.
                        if(controller.snapPosition == -999F)
                        {
                            controller.snapPosition = controller.targetX;
                            slideStep = 0.0F;
                        }
                        // While swiping, the snap position moves at a fixed 0.015 per pass and
                        // lands exactly once within one step. Snap 0.50 toward target 0.54 goes
                        // 0.515, 0.530, then steps 0.01 to 0.54.
                        if(controller.swiping)
                        {
                            if(Math.abs(controller.targetX - controller.snapPosition) < 0.015000001F)
                            {
                                slideStep = controller.targetX - controller.snapPosition;
                                controller.snapPosition = controller.targetX;
                            } else
                            if(controller.snapPosition < controller.targetX)
                            {
                                controller.snapPosition += 0.015000001F;
                                slideStep = 0.015000001F;
                            } else
                            {
                                controller.snapPosition -= 0.015000001F;
                                slideStep = -0.015000001F;
                            }
                        } else
                        if(Math.abs(controller.targetX - controller.snapPosition) < 0.0015F)
                        {
                            slideStep = controller.targetX - controller.snapPosition;
                            controller.snapPosition = controller.targetX;
                        } else
                        { 
                        	float bs1 = controller.snapPosition;
                        	float ts = controller.targetX;
                        	controller.snapPosition += (controller.targetX - controller.snapPosition) / 20.0F;
                        	// The page moves by the same step as the snap position, so it settles
                        	// on the target with it.
                        	slideStep = controller.snapPosition - bs1;
                        }
                        // setPosition clamps the sum to [0, 1]; snapPosition itself is not
                        // clamped.
                        controller.panState.setPosition(controller.panState.getPosition() + slideStep);
                        // Without swiping, the direction follows the last step: positive gives 0,
                        // and zero or negative gives 1.
                        if(!controller.swiping)
                        {
                            if(slideStep > 0.0F)
                                controller.panState.setDirection(0);
                            else
                                controller.panState.setDirection(1);
                        }
                        // Position 0.5 puts pageX at the screen centre. With width 720 and
                        // scrollRange 360, position 0 gives 180 and position 1 gives 540.
                        controller.pageX = controller.screenWidth / 2.0F + (controller.panState.getPosition() - 0.5F) * scrollRange;
                        // The layer's current f() value is passed back unchanged.
                        controller.pageLayer.b(controller.pageX, controller.pageLayer.f());
                    }
                    // This check is separate from the page branch, so with modes 1 or 2 both can
                    // move the position in the same pass.
                    if(controller.panState.mode == PanMode.PANNING && !controller.pageFlags.locked)
                    {
                        // The step grows with density and stepCount. At density 2, stepCount 1 and
                        // scrollRange 360 it is about 0.00083 per pass, roughly 18 s for a full
                        // sweep at 15 ms passes.
                        panStep = 0.15F * controller.metrics.density * (float)controller.panState.stepCount / scrollRange;
                        // Direction 0 raises the position. Within 0.08 of either edge the step
                        // shrinks to 0.8, 0.6, 0.4 and then 0.3 of panStep, so motion slows both
                        // when nearing an edge and when leaving one. The upper-edge tiers are
                        // tested first.
                        if(controller.panState.getDirection() == 0)
                        {
                            if(controller.panState.getPosition() >= 0.98D)
                            {
                                panDelta = panStep * 0.3F;
                                controller.panState.setPosition(controller.panState.getPosition() + panDelta);
                                controller.panState.setVelocity(panDelta);
                            } else
                            if(controller.panState.getPosition() >= 0.96D)
                            {
                                panDelta = panStep * 0.4F;
                                controller.panState.setPosition(controller.panState.getPosition() + panDelta);
                                controller.panState.setVelocity(panDelta);
                            } else
                            if(controller.panState.getPosition() >= 0.94D)
                            {
                                panDelta = panStep * 0.6F;
                                controller.panState.setPosition(controller.panState.getPosition() + panDelta);
                                controller.panState.setVelocity(panDelta);
                            } else
                            if(controller.panState.getPosition() >= 0.92D)
                            {
                                panDelta = panStep * 0.8F;
                                controller.panState.setPosition(controller.panState.getPosition() + panDelta);
                                controller.panState.setVelocity(panDelta);
                            } else
                            if(controller.panState.getPosition() <= 0.02D)
                            {
                                panDelta = panStep * 0.3F;
                                controller.panState.setPosition(controller.panState.getPosition() + panDelta);
                                controller.panState.setVelocity(panDelta);
                            } else
                            if(controller.panState.getPosition() <= 0.04D)
                            {
                                panDelta = panStep * 0.4F;
                                controller.panState.setPosition(controller.panState.getPosition() + panDelta);
                                controller.panState.setVelocity(panDelta);
                            } else
                            if(controller.panState.getPosition() <= 0.06D)
                            {
                                panDelta = panStep * 0.6F;
                                controller.panState.setPosition(controller.panState.getPosition() + panDelta);
                                controller.panState.setVelocity(panDelta);
                            } else
                            if(controller.panState.getPosition() <= 0.08D)
                            {
                                panDelta = panStep * 0.8F;
                                controller.panState.setPosition(controller.panState.getPosition() + panDelta);
                                controller.panState.setVelocity(panDelta);
                            } else
                            {
                                controller.panState.setPosition(controller.panState.getPosition() + panStep);
                                controller.panState.setVelocity(panStep);
                            }
                            // setPosition has already clamped to 1. Reaching it reverses the
                            // sweep.
                            if(controller.panState.getPosition() >= 1.0F)
                            {
                                controller.panState.setDirection(1);
                                controller.panState.setPosition(1.0F);
                            }
                        } else
                        {
                            // Mirror of the branch above with negative steps, lowering the
                            // position.
                            if(controller.panState.getPosition() >= 0.98D)
                            {
                                panDelta = -panStep * 0.3F;
                                controller.panState.setPosition(controller.panState.getPosition() + panDelta);
                                controller.panState.setVelocity(panDelta);
                            } else
                            if(controller.panState.getPosition() >= 0.96D)
                            {
                                panDelta = -panStep * 0.4F;
                                controller.panState.setPosition(controller.panState.getPosition() + panDelta);
                                controller.panState.setVelocity(panDelta);
                            } else
                            if(controller.panState.getPosition() >= 0.94D)
                            {
                                panDelta = -panStep * 0.6F;
                                controller.panState.setPosition(controller.panState.getPosition() + panDelta);
                                controller.panState.setVelocity(panDelta);
                            } else
                            if(controller.panState.getPosition() >= 0.92D)
                            {
                                panDelta = -panStep * 0.8F;
                                controller.panState.setPosition(controller.panState.getPosition() + panDelta);
                                controller.panState.setVelocity(panDelta);
                            } else
                            if(controller.panState.getPosition() <= 0.02D)
                            {
                                panDelta = -panStep * 0.3F;
                                controller.panState.setPosition(controller.panState.getPosition() + panDelta);
                                controller.panState.setVelocity(panDelta);
                            } else
                            if(controller.panState.getPosition() <= 0.04D)
                            {
                                panDelta = -panStep * 0.4F;
                                controller.panState.setPosition(controller.panState.getPosition() + panDelta);
                                controller.panState.setVelocity(panDelta);
                            } else
                            if(controller.panState.getPosition() <= 0.06D)
                            {
                                panDelta = -panStep * 0.6F;
                                controller.panState.setPosition(controller.panState.getPosition() + panDelta);
                                controller.panState.setVelocity(panDelta);
                            } else
                            if(controller.panState.getPosition() <= 0.08D)
                            {
                                panDelta = -panStep * 0.8F;
                                controller.panState.setPosition(controller.panState.getPosition() + panDelta);
                                controller.panState.setVelocity(panDelta);
                            } else
                            {
                                controller.panState.setPosition(controller.panState.getPosition() - panStep);
                                controller.panState.setVelocity(-panStep);
                            }
                            // Reaching 0 turns the sweep upward again.
                            if(controller.panState.getPosition() <= 0.0F)
                            {
                                controller.panState.setDirection(0);
                                controller.panState.setPosition(0.0F);
                            }
                        }
                        controller.pageX = controller.screenWidth / 2.0F + (controller.panState.getPosition() - 0.5F) * scrollRange;
                        controller.pageLayer.b(controller.pageX, controller.pageLayer.f());
                    } else
                    if(controller.panState.mode == PanMode.NONE && controller.panState.pageMode == PanMode.NONE || controller.pageFlags.locked || controller.needsRefresh)
                    {
                        if(controller.panState.getPosition() != controller.pageData.alpha || controller.needsRefresh)
                        {
                            // Velocity is zeroed because settling is not panning motion.
                            controller.panState.setVelocity(0.0F);
                            controller.panState.setPosition((controller.panState.getPosition() - controller.pageData.alpha) * 0.98F + controller.pageData.alpha);
                            controller.pageX = controller.screenWidth / 2.0F + (controller.panState.getPosition() - 0.5F) * scrollRange;
                            controller.pageLayer.b(controller.pageX, controller.pageLayer.f());
                            if((double)Math.abs(controller.panState.getPosition() - controller.pageData.alpha) < 0.005D)
                                controller.panState.setPosition(controller.pageData.alpha);
                        }
                    } else
                    {
                        // The remaining case is page mode alone with no refresh, where only the
                        // velocity is reset.
                        controller.panState.setVelocity(0.0F);
                    }                    
                    // The flag is cleared at the end of the pass under the lock, so one
                    // lockAndRedraw forces a single pass.
                    if(controller.needsRefresh)
                        controller.needsRefresh = false;
                }
            }
        } while(true);
    }
}
