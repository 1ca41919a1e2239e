/*
 * Computer-controlled opponent built on Player. initialize reads its stats, equipment, items and
 * class skills from Game.enemyParams and places it at the centre of tile (25, 15). Each update
 * spends items when stats[2] or stats[4] drop below half of stats[3] or stats[5], and applies
 * airborne motion and regeneration. It then calls chooseInput, updateDirection and tryAttack in
 * that order, and finally dispatches on the state held in attrs[3]. chooseInput steers by seven
 * byte counters and leaves at most one of them above -1, so a chosen behaviour carries over
 * several ticks.
 */
import javax.microedition.lcdui.Graphics;

public final class Enemy extends Player {

    /**
     * Behaviour counters for chooseInput, where -1 means idle. A chosen branch sets its own
     * counter when it is idle and decrements it otherwise, and resets all the others to -1. A
     * counter set to 15 stays above -1 for the next 16 calls.
     */
    public byte meleeCooldown = -1, rangedCooldown = -1, chargeCooldown = -1, leapCooldown = -1, strikeCooldown = -1, slamCooldown = -1, recoverCooldown = -1;

    /**
     * Paints left during which the health bar is drawn. States 25 to 29 and 31 set it back to 30
     * on every tick they run.
     */
    private byte healthBarTimer = 0;

    /**
     * Item ids parsed from Game.enemyParams; its length is the count read from params[16].
     */
    public short[] itemIds;

    /**
     * Needs Game.map, because the spawn point comes from its tile size. Without Game.enemyParams
     * the parsing is skipped and stats[20] stays 0, so the skill table of class 0 is used.
     */
    public final void initialize() {
        this.stats = new short[45];
        String[] params;

        // Expected layout: entries 0 to 9 are single stats, 10 to 13 fill equipment slots 0 to 3,
        // 14 and 15 fill slot 4, and 16 is an item count followed by that many ids. The array must
        // hold at least 17 plus that count entries, and a non-numeric entry makes the parse throw
        // NumberFormatException.
        if (Game.enemyParams != null) {
            params = Game.enemyParams;
            // Entry 0 goes into both attrs[6], which indexes Game.animations in tryAttack, and
            // stats[20], which selects the skill table below.
            this.stats[20] = attrs[6] = Short.parseShort(params[0]);
            this.stats[0] = Short.parseShort(params[1]);
            this.stats[6] = Short.parseShort(params[2]);
            this.stats[7] = Short.parseShort(params[3]);
            this.stats[3] = Short.parseShort(params[4]);
            this.stats[34] = Short.parseShort(params[5]);
            this.stats[35] = Short.parseShort(params[6]);
            this.stats[36] = Short.parseShort(params[7]);
            this.stats[37] = Short.parseShort(params[8]);
            this.stats[39] = Short.parseShort(params[9]);

            int i;
            int count;
            int slot;
            int[] item;
            short[] ids;

            for (slot = 0; slot < 4; ++slot) {
                item = new int[]{Integer.parseInt(params[10 + slot])};
                this.equipSlots[slot] = item;
            }

            item = new int[]{Integer.parseInt(params[14]), Integer.parseInt(params[15])};
            this.equipSlots[4] = item;
            ids = new short[count = Integer.parseInt(params[16])];

            for (i = 0; i < count; ++i) {
                ids[i] = Short.parseShort(params[17 + i]);
            }

            itemIds = ids;
            setFlag(16);
            setFlag(8);
        }

        this.stats[22] = 0;
        this.stats[23] = 1;
        this.stats[24] = 2;
        this.stats[25] = 3;
        this.stats[26] = 4;
        this.stats[21] = 10;
        this.stats[38] = 0;
        this.stats[40] = 0;
        this.stats[41] = 0;
        this.stats[42] = 0;
        this.stats[43] = 0;
        this.stats[44] = 0;
        this.skills = new SkillUpgrade[12];
        this.skillIds = new short[12];
        // Each skill id is taken from an even index of the class row, so the row needs at least 23
        // entries for the 12 skills.
        short[] skillTable = GameData.classSkills[this.stats[20]];
        int index = 0;

        while (true) {
            while (index < 12) {
                this.skills[index] = new SkillUpgrade(skillTable[index * 2], index);
                this.skillIds[index] = skillTable[index * 2];
                this.skills[index].activate();
                ++index;
            }

            // The 9999 assignments come after recalcStats, so they replace whatever it computed
            // for stats[4] and stats[5].
            this.recalcStats((byte) 0, false);
            this.attrs[3] = 0;
            this.wantedDirection = this.attrs[15];
            this.wantedFacing = this.attrs[16];
            this.invincibleTimer = -1;
            this.stats[5] = 9999;
            this.stats[4] = 9999;
            // The spawn point is the middle of column 25, row 15. With a tileWidth of 16, x
            // becomes 25 * 16 + 8 = 408.
            this.attrs[8] = (short) (Game.map.tileWidth * 25 + (Game.map.tileWidth >> 1));
            this.attrs[9] = (short) (Game.map.tileHeight * 15 + (Game.map.tileHeight >> 1));
            return;
        }
    }

    public final boolean update() {
        // While invincible, stats[2] and stats[4] are held at stats[3] and stats[5], so the half
        // checks below do not fire.
        if (this.invincible) {
            this.stats[2] = this.stats[3];
            this.stats[4] = this.stats[5];
        }

        // Half the maximum is taken with a shift: for stats[3] = 200 the threshold is 100, so a
        // value of 99 tries category 0. Category 3 is tried only when that call returns false.
        if (this.stats[2] < this.stats[3] >> 1 && !this.useItemCategory((byte) 0)) {
            this.useItemCategory((byte) 3);
        }

        if (this.stats[4] < this.stats[5] >> 1 && !this.useItemCategory((byte) 1)) {
            this.useItemCategory((byte) 3);
        }

        // Vertical motion advances only on even knockbackTick values, and verticalSpeed grows by
        // gravity after each step.
        if (airborne) {
            if (this.knockbackTick % 2 == 0) {
                this.attrs[9] = (short) (this.attrs[9] + verticalSpeed);
                verticalSpeed += gravity;
            }

            // Landing snaps to groundY, and a gravity of 0 lands on the first airborne tick.
            // Landing from state 26 moves to state 29.
            if (this.attrs[9] >= groundY || gravity == 0) {
                this.attrs[9] = groundY;
                if (this.attrs[3] == 26) {
                    this.setState((short) 29);
                }
                attrs[4] = 0;
                airborne = false;
            }
            knockbackTick++;
        } else {
            // groundY follows the position while grounded, so a later airborne phase ends at the
            // height where it began.
            groundY = attrs[9];
        }

        // The counter is incremented before the test, so counting from 0 the refill of 10 lands on
        // the 30th eligible tick. The listed states hold the counter at 0 instead.
        this.regenTimer++;

        // --- stats[4] regeneration ---
        switch (this.attrs[3]) {
            case 3: case 4: case 5: case 6: case 7: case 8: case 9: case 31:
                this.regenTimer = 0;
                break;
            default:
                if (this.regenTimer % 30 == 0) {
                    this.stats[4] = (short) (this.stats[4] + 10);
                    this.clampStats();
                    this.regenTimer = 0;
                }
                break;
        }

        int index;
        // Each active skill counts pendingPoints down by one per tick. A skill in state 0 moves to
        // state 1 when the count reaches 0.
        for (index = 0; index < this.skills.length; ++index) {
            if (this.skills[index].active) {
                this.skills[index].setPendingPoints(this.skills[index].pendingPoints - 1);

                if (this.skills[index].state == 0 && this.skills[index].pendingPoints == 0) {
                    this.skills[index].state = 1;
                }
            }
        }

        if (this.getAnimation() != null) {
            this.tickAnimation();
        }

        // --- cooldown tick ---
        if (this.invincibleTimer >= 0) {
            --this.invincibleTimer;
        }

        // chooseInput must set inputAction before updateDirection translates it into a direction.
        // The attack check runs before the state handler advances the animation.
        this.chooseInput();
        this.updateDirection();
        this.tryAttack(false);

        // --- state machine ---
        switch (this.attrs[3]) {
            case 0: this.updateIdle(); break;
            case 1: this.updateWalk(); break;
            case 2: this.updateRun(); break;
            case 3: case 4: case 5: case 6: this.updateAttack(); break;
            case 7: case 8: case 9: this.updateHeavyAttack(); break;
            case 11: case 12: case 13: case 14: case 15:
            case 16: case 17: case 18: case 19: case 20:
            case 21: case 22: this.updateSkill(); break;
            case 23: this.updatePickup(); break;
            case 24: this.updateIdleAnimation(); break;
            case 25: case 26:
                this.healthBarTimer = 30;
                this.updateKnockback();
                break;
            case 27:
                this.healthBarTimer = 30;
                this.updateStun();
                break;
            case 28:
                this.healthBarTimer = 30;
                this.updateFall();
                break;
            case 29:
                this.healthBarTimer = 30;
                this.updateGetUp();
                break;
            case 30:
                this.updateWakeAttack();
                break;
            case 31:
                this.healthBarTimer = 30;
                this.updateDeath();
                break;
            case 100:
                this.updateAutoMove();
                break;
            default:
                break;
        }

        // a blow that landed holds the animation for one tick
        if (this.getAnimation() != null && !this.hitLanded) {
            anim[1] += this.getFrameSpeed();
        }
        this.hitLanded = false;

        return false;
    }

    /**
     * Starts from inputAction 0, so a path that sets no input leaves the enemy without one for
     * this tick. Every path resets all counters but one.
     */
    private void chooseInput() {
        this.inputAction = 0;

        // dist is the Euclidean distance and dy the vertical gap. For an offset of (10, 5), dist
        // is sqrt(125), about 11.
        int dist = MathUtil.sqrt(Math.abs((this.attrs[8] - Game.player.attrs[8]) * (this.attrs[8] - Game.player.attrs[8]) + (this.attrs[9] - Game.player.attrs[9]) * (this.attrs[9] - Game.player.attrs[9])));
        int dx = Math.abs(this.attrs[8] - Game.player.attrs[8]);
        int dy = Math.abs(this.attrs[9] - Game.player.attrs[9]);

        // Entries 0 and 2 of Game.viewRect are widened by 10 for this test, so an enemy slightly
        // past those edges still counts as in view.
        if (!MathUtil.inRect(this.attrs[8], this.attrs[9], new short[]{(short) (Game.viewRect[0] - 10), Game.viewRect[1], (short) (Game.viewRect[2] + 10), Game.viewRect[3]})) {
            this.meleeCooldown = -1;
            this.chargeCooldown = -1;
            this.leapCooldown = -1;
            this.strikeCooldown = -1;
            this.slamCooldown = -1;
            this.recoverCooldown = -1;

            if (this.rangedCooldown <= -1) {
                this.rangedCooldown = 15;
            } else if (this.rangedCooldown > -1) {
                --this.rangedCooldown;
            }

            short sector = directionToward(Game.player.attrs[8], Game.player.attrs[9], 8);

            // The first two chance checks walk toward the player's sector. If the map is blocked
            // 16 units to either side, input 2 is sent instead, which updateDirection turns into
            // direction 3. The remaining outcomes send a skill input, or input 18 with a random
            // count of queued attacks.
            if (MathUtil.chance(80, 100)) {
                if (Game.map.isBlocked(this.attrs[8] + 16, this.attrs[9]) || Game.map.isBlocked(this.attrs[8] - 16, this.attrs[9])) {
                    this.inputAction = 2;
                    return;
                }

                this.setWalkInput(sector);
            } else if (MathUtil.chance(80, 100)) {
                this.setWalkInput(sector);
            } else if (MathUtil.chance(50)) {
                this.inputAction = 19 + MathUtil.random(3);
                this.randomizeSkills();
            } else {
                this.inputAction = 18;
                this.queuedAttacks = MathUtil.random(5);
            }

        } else {
            // Because && binds tighter than ||, each branch is taken in one of two cases. Either
            // its own counter is already running with all the others at -1, or the player's box
            // overlaps a square around the enemy, a chance check passes, and all other counters
            // are -1. The player's box is 10 wide and spans the 20 units above the player's y. The
            // squares have half-sizes 200, 30, 100 and 125 for this branch and the next three.
            if (this.rangedCooldown > -1 && this.meleeCooldown <= -1 && this.chargeCooldown <= -1 && this.leapCooldown <= -1 && this.strikeCooldown <= -1 && this.slamCooldown <= -1 && this.recoverCooldown <= -1 || MathUtil.intersects(new short[]{(short) (Game.player.attrs[8] - 5), (short) (Game.player.attrs[9] - 20), (short) (Game.player.attrs[8] + 5), Game.player.attrs[9]}, new short[]{(short) (this.attrs[8] - 200), (short) (this.attrs[9] - 200), (short) (this.attrs[8] + 200), (short) (this.attrs[9] + 200)}) && MathUtil.chance(50) && this.meleeCooldown <= -1 && this.chargeCooldown <= -1 && this.leapCooldown <= -1 && this.strikeCooldown <= -1 && this.slamCooldown <= -1 && this.recoverCooldown <= -1) {
                // The enemy walks toward the player when dist exceeds 16 or dy exceeds 10. An
                // offset of (10, 5) gives a dist of about 11 and a dy of 5, so it attacks instead.
                if (dist > 16 || dy > 10 || this.stats[20] == 1 && dist > 50) {
                    this.meleeCooldown = -1;
                    this.chargeCooldown = -1;
                    this.leapCooldown = -1;
                    this.strikeCooldown = -1;
                    this.slamCooldown = -1;
                    this.recoverCooldown = -1;

                    if (this.rangedCooldown <= -1) {
                        this.rangedCooldown = 15;
                    } else if (this.rangedCooldown > -1) {
                        --this.rangedCooldown;
                    }

                    this.setWalkInput(directionToward(Game.player.attrs[8], Game.player.attrs[9], 8));
                } else {
                    this.rangedCooldown = -1;
                    this.meleeCooldown = -1;
                    this.chargeCooldown = -1;
                    this.leapCooldown = -1;
                    this.recoverCooldown = -1;
                    this.slamCooldown = -1;

                    // Close enough: strikeCooldown is latched at 1 and an attack input is chosen.
                    // That input is a skill when chance(10) passes, and otherwise input 18 with
                    // queued attacks.
                    if (this.strikeCooldown <= -1) {
                        this.strikeCooldown = 1;
                    } else if (this.strikeCooldown > -1) {
                        --this.strikeCooldown;
                    }

                    if (MathUtil.chance(10)) {
                        this.inputAction = 19 + MathUtil.random(3);
                        this.randomizeSkills();
                    } else {
                        this.inputAction = 18;
                        this.queuedAttacks = MathUtil.random(5);
                    }
                }
            } else if (this.meleeCooldown > -1 && this.rangedCooldown <= -1 && this.chargeCooldown <= -1 && this.leapCooldown <= -1 && this.strikeCooldown <= -1 && this.slamCooldown <= -1 && this.recoverCooldown <= -1 || MathUtil.intersects(new short[]{(short) (Game.player.attrs[8] - 5), (short) (Game.player.attrs[9] - 20), (short) (Game.player.attrs[8] + 5), Game.player.attrs[9]}, new short[]{(short) (this.attrs[8] - 30), (short) (this.attrs[9] - 30), (short) (this.attrs[8] + 30), (short) (this.attrs[9] + 30)}) && MathUtil.chance(50) && this.rangedCooldown <= -1 && this.chargeCooldown <= -1 && this.leapCooldown <= -1 && this.strikeCooldown <= -1 && this.slamCooldown <= -1 && this.recoverCooldown <= -1) {
                // Inside the 30-unit square, meleeCooldown is latched and the walk uses the
                // player's sector passed through getDirectionIndex.
                this.rangedCooldown = -1;
                this.chargeCooldown = -1;
                this.leapCooldown = -1;
                this.strikeCooldown = -1;
                this.recoverCooldown = -1;
                this.slamCooldown = -1;
                if (this.meleeCooldown <= -1) {
                    this.meleeCooldown = 15;
                } else if (this.meleeCooldown > -1) {
                    --this.meleeCooldown;
                }

                this.setWalkInput(this.getDirectionIndex(directionToward(Game.player.attrs[8], Game.player.attrs[9], 8)));
            } else if (this.strikeCooldown > -1 && this.meleeCooldown <= -1 && this.chargeCooldown <= -1 && this.leapCooldown <= -1 && this.rangedCooldown <= -1 && this.slamCooldown <= -1 && this.recoverCooldown <= -1 || MathUtil.intersects(new short[]{(short) (Game.player.attrs[8] - 5), (short) (Game.player.attrs[9] - 20), (short) (Game.player.attrs[8] + 5), Game.player.attrs[9]}, new short[]{(short) (this.attrs[8] - 100), (short) (this.attrs[9] - 100), (short) (this.attrs[8] + 100), (short) (this.attrs[9] + 100)}) && MathUtil.chance(50) && this.meleeCooldown <= -1 && this.chargeCooldown <= -1 && this.leapCooldown <= -1 && this.rangedCooldown <= -1 && this.slamCooldown <= -1 && this.recoverCooldown <= -1) {
                // This test uses dy > 4, so the offset (10, 5) counts as far here and leads to an
                // attack. A close target only latches meleeCooldown and leaves inputAction at 0.
                if (dist > 16 || dy > 4 || this.stats[20] == 1 && dist > 50) {
                    this.rangedCooldown = -1;
                    this.meleeCooldown = -1;
                    this.chargeCooldown = -1;
                    this.leapCooldown = -1;
                    this.recoverCooldown = -1;
                    this.slamCooldown = -1;
                    if (this.strikeCooldown <= -1) {
                        this.strikeCooldown = 5;
                    } else if (this.strikeCooldown > -1) {
                        --this.strikeCooldown;
                    }

                    if (MathUtil.chance(10)) {
                        this.inputAction = 19 + MathUtil.random(3);
                        this.randomizeSkills();
                    } else {
                        this.inputAction = 18;
                        this.queuedAttacks = MathUtil.random(5);
                    }
                } else {
                    this.rangedCooldown = -1;
                    this.chargeCooldown = -1;
                    this.leapCooldown = -1;
                    this.strikeCooldown = -1;
                    this.recoverCooldown = -1;
                    this.slamCooldown = -1;
                    if (this.meleeCooldown <= -1) {
                        this.meleeCooldown = 15;
                    } else if (this.meleeCooldown > -1) {
                        --this.meleeCooldown;
                    }
                }
            } else if (this.chargeCooldown > -1 && this.meleeCooldown <= -1 && this.leapCooldown <= -1 && this.strikeCooldown <= -1 && this.rangedCooldown <= -1 && this.slamCooldown <= -1 && this.recoverCooldown <= -1 || MathUtil.intersects(new short[]{(short) (Game.player.attrs[8] - 5), (short) (Game.player.attrs[9] - 20), (short) (Game.player.attrs[8] + 5), Game.player.attrs[9]}, new short[]{(short) (this.attrs[8] - 125), (short) (this.attrs[9] - 125), (short) (this.attrs[8] + 125), (short) (this.attrs[9] + 125)}) && MathUtil.chance(50) && this.meleeCooldown <= -1 && this.leapCooldown <= -1 && this.strikeCooldown <= -1 && this.rangedCooldown <= -1 && this.slamCooldown <= -1 && this.recoverCooldown <= -1) {
                if (dist > 16 || dy > 4 || this.stats[20] == 1 && dist > 50) {
                    this.rangedCooldown = -1;
                    this.meleeCooldown = -1;
                    this.strikeCooldown = -1;
                    this.leapCooldown = -1;
                    this.recoverCooldown = -1;
                    this.slamCooldown = -1;
                    if (this.chargeCooldown <= -1) {
                        this.chargeCooldown = 15;
                    } else if (this.chargeCooldown > -1) {
                        --this.chargeCooldown;
                    }

                    // Charge inputs 9 to 16 are the walk inputs plus 8, and updateDirection maps
                    // both to the same direction; for example, sector 2 gives input 9 and
                    // direction 2.
                    int direction = directionToward(Game.player.attrs[8], Game.player.attrs[9], 8);

                    switch (direction) {
                        case 0: this.inputAction = 11; break;
                        case 1: this.inputAction = 12; break;
                        case 2: this.inputAction = 9; break;
                        case 3: this.inputAction = 10; break;
                        case 4: this.inputAction = 13; break;
                        case 5: this.inputAction = 14; break;
                        case 6: this.inputAction = 15; break;
                        case 7: this.inputAction = 16; break;
                    }
                } else {
                    this.rangedCooldown = -1;
                    this.meleeCooldown = -1;
                    this.chargeCooldown = -1;
                    this.leapCooldown = -1;
                    this.recoverCooldown = -1;
                    this.slamCooldown = -1;
                    if (this.strikeCooldown <= -1) {
                        this.strikeCooldown = 1;
                    } else if (this.strikeCooldown > -1) {
                        --this.strikeCooldown;
                    }

                    if (MathUtil.chance(10)) {
                        this.inputAction = 19 + MathUtil.random(3);
                        this.randomizeSkills();
                    } else {
                        this.inputAction = 18;
                        this.queuedAttacks = MathUtil.random(5);
                    }
                }
            } else if (dist > 16 || dy > 4 || this.stats[20] == 1 && dist > 50) {
                // No square matched and no counter is running. Every other branch needs
                // recoverCooldown at -1, so latching it at 2 keeps inputAction at 0 for this call
                // and the next three while the enemy stays in view and far.
                this.rangedCooldown = -1;
                this.meleeCooldown = -1;
                this.chargeCooldown = -1;
                this.strikeCooldown = -1;
                this.slamCooldown = -1;
                this.leapCooldown = -1;
                if (this.recoverCooldown <= -1) {
                    this.recoverCooldown = 2;
                } else if (this.recoverCooldown > -1) {
                    --this.recoverCooldown;
                }

                this.inputAction = 0;
            } else {
                // When near, meleeCooldown is latched with no input, so the first condition of the
                // meleeCooldown branch holds on the next calls.
                this.rangedCooldown = -1;
                this.chargeCooldown = -1;
                this.leapCooldown = -1;
                this.strikeCooldown = -1;
                this.recoverCooldown = -1;
                this.slamCooldown = -1;
                if (this.meleeCooldown <= -1) {
                    this.meleeCooldown = 15;
                } else if (this.meleeCooldown > -1) {
                    --this.meleeCooldown;
                }
            }

        }
    }

    /**
     * Maps sectors 0 to 7 to walk inputs 3, 4, 1, 2, 5, 6, 7, 8, and updateDirection maps these
     * back to the same sector, so the two tables must change together. Any other value leaves
     * inputAction unchanged.
     */
    private void setWalkInput(int direction) {
        switch (direction) {
            case 0: this.inputAction = 3; break;
            case 1: this.inputAction = 4; break;
            case 2: this.inputAction = 1; break;
            case 3: this.inputAction = 2; break;
            case 4: this.inputAction = 5; break;
            case 5: this.inputAction = 6; break;
            case 6: this.inputAction = 7; break;
            case 7: this.inputAction = 8; break;
            default:
        }

    }

    /**
     * wantedFacing always points at the player, while wantedDirection follows the input, so facing
     * and direction can differ. Inputs outside 1 to 16 keep the previous wantedDirection.
     */
    public final void updateDirection() {
        this.reversed = false;
        this.wantedFacing = this.facingOf(this.directionToward(Game.player.attrs[8], Game.player.attrs[9], 8));
        switch (this.inputAction) {
            case 1:
            case 9:
                this.wantedDirection = 2;
                break;
            case 2:
            case 10:
                this.wantedDirection = 3;
                break;
            case 3:
            case 11:
                this.wantedDirection = 0;
                break;
            case 4:
            case 12:
                this.wantedDirection = 1;
                break;
            case 5:
            case 13:
                this.wantedDirection = 4;
                break;
            case 6:
            case 14:
                this.wantedDirection = 5;
                break;
            case 7:
            case 15:
                this.wantedDirection = 6;
                break;
            case 8:
            case 16:
                this.wantedDirection = 7;
                break;
            default:
        }

        // reversed marks a wanted direction that is the partner of the current attrs[15] in one of
        // the pairs (2, 3), (0, 1), (4, 7) and (5, 6).
        if (this.wantedDirection == 2 && this.attrs[15] == 3) {
            this.reversed = true;
        } else if (this.wantedDirection == 3 && this.attrs[15] == 2) {
            this.reversed = true;
        } else if (this.wantedDirection == 0 && this.attrs[15] == 1) {
            this.reversed = true;
        } else if (this.wantedDirection == 1 && this.attrs[15] == 0) {
            this.reversed = true;
        } else if (this.wantedDirection == 4 && this.attrs[15] == 7) {
            this.reversed = true;
        } else if (this.wantedDirection == 7 && this.attrs[15] == 4) {
            this.reversed = true;
        } else if (this.wantedDirection == 5 && this.attrs[15] == 6) {
            this.reversed = true;
        } else if (this.wantedDirection == 6 && this.attrs[15] == 5) {
            this.reversed = true;
        }

    }

    /**
     * Пробует ударить игрока.
     * @param force true — удар засчитывается и без пересечения хитбоксов
     */
    public final void tryAttack(boolean force) {
        // Acts only on a new frame that is also a hit frame. hitLanded is cleared so that only a
        // blow landed in this call holds the animation.
        if (isNewFrame() && isHitFrame()) {
            this.hitLanded = false;

            if (Game.player != null
                && Game.player.isAttackable()
                && this.isInRange(Game.player)
                && (MathUtil.intersects(this.getAttackBox(), Game.player.getHitBox()) || force)) {

                Effect overlay;

                // When the chance check against stats[39] passes, FloatingText 14 is shown at the
                // player. The method then returns before any turn, damage or state change, with
                // hitLanded still false.
                if (MathUtil.chance(this.stats[39])) {
                    Game.events.addElement(new FloatingText(14, -1, Game.player.attrs[8], Game.player.attrs[9]));
                    return;
                }

                Game.player.wantedDirection = directionTowards(Game.player.attrs[8], attrs[8]);
                Game.player.wantedFacing = reverseFacing(attrs[16]);

                // The hit state is set only when overlay 8 is absent or finished, but damage is
                // applied either way. Attack types up to 3 give state 25 plus the type, for
                // example type 1 gives 26, and any higher type gives 28.
                overlay = Effect.overlays[8];
                if (overlay == null || overlay.isFinished()) {
                    Game.player.setState((short) (getAttackType() <= 3 ? 25 + getAttackType() : 28));
                }

                Game.player.takeDamage(this, stats[6]);

                if (Game.animations[this.attrs[6]].getHitPower(this.attrs[7], this.anim[0]) > 1) {
                    Game.shake(1, 400);
                }

                this.hitLanded = true;
            }

        }
    }

    /**
     * The bar is drawn after super.paint so it sits on top, and each paint spends one unit of
     * healthBarTimer.
     */
    public final void paint(Graphics g, int x, int y) {
        super.paint(g, x, y);

        if (healthBarTimer > 0) {
            healthBarTimer--;
            drawHealthBar(g, stats[2], stats[3]);
        }
    }

    /**
     * Runs each tick in state 31 until the death animation finishes. It reads Game.enemyParams, so
     * those parameters must still be set.
     */
    public final void updateDeath() {
        if (this.isAnimationFinished()) {
            Game.enemyDefeated = true;
            // The reward depends on params[1] minus the player's stats[0]. A difference of 0 to 4
            // adds 30, 5 to 9 adds 60, 10 or more adds 100, and a negative difference adds
            // nothing; 12 against 5 gives 7 and adds 60.
            if (Integer.parseInt(Game.enemyParams[1]) - Game.player.stats[0] >= 0 && Integer.parseInt(Game.enemyParams[1]) - Game.player.stats[0] < 5) {
                Game.reward += 30;
            } else if (Integer.parseInt(Game.enemyParams[1]) - Game.player.stats[0] < 10 && Integer.parseInt(Game.enemyParams[1]) - Game.player.stats[0] >= 5) {
                Game.reward += 60;
            } else if (Integer.parseInt(Game.enemyParams[1]) - Game.player.stats[0] >= 10) {
                Game.reward += 100;
            }

            Game.setState((byte) 78);
        }
    }

    public final byte getDirectionIndex(int direction) {
        return oppositeDirection(direction);
    }

    /**
     * The vector runs from this enemy to the target point, so the sector gives where the target
     * lies as seen from the enemy.
     */
    public final short directionToward(int targetX, int targetY, int directionCount) {
        return sectorOf(targetX - this.attrs[8], targetY - this.attrs[9], directionCount);
    }

    /**
     * Splits MathUtil.angle into buckets of 32 units: (16, 48] gives 7, (48, 80] gives 3, (80,
     * 112] gives 6, (112, 144] gives 0, (144, 176] gives 4, (176, 208] gives 2 and (208, 240]
     * gives 5. Everything else, including 16 or less, gives 1, and an angle of 130 gives sector 0.
     * Only a count of 8 is handled; any other count returns -1.
     */
    public static final short sectorOf(int x, int y, int sectorCount) {
        int angle = MathUtil.angle(x, y);
        switch (sectorCount) {
            case 8:
                if (angle > 16 && angle <= 48) {
                    return 7;
                } else if (angle > 48 && angle <= 80) {
                    return 3;
                } else if (angle > 80 && angle <= 112) {
                    return 6;
                } else if (angle > 112 && angle <= 144) {
                    return 0;
                } else if (angle > 144 && angle <= 176) {
                    return 4;
                } else if (angle > 176 && angle <= 208) {
                    return 2;
                } else {
                    return angle > 208 && angle <= 240 ? (short) 5 : 1;
                }

            default:
                return -1;
        }
    }

    /**
     * Each entry becomes 11 plus MathUtil.random(11). The dispatch in update sends states 11 to 22
     * to updateSkill.
     */
    private void randomizeSkills() {
        for (int i = 0; i < skillStates.length; i++) {
            skillStates[i] = (short) (11 + MathUtil.random(11));
        }

    }

    /**
     * Each tick in a skill state advances stateTimer and calls attackTargets, then returns to
     * state 0 once the animation ends.
     */
    public final void updateSkill() {
        ++this.stateTimer;
        this.attackTargets();
        if (this.isAnimationFinished()) {
            this.setState((short) 0);
        }

    }
}
