import javax.microedition.lcdui.Graphics;

public final class Enemy extends Player {

    public byte cooldownA = -1, cooldownB = -1, cooldownC = -1, cooldownD = -1, cooldownE = -1, cooldownF = -1, cooldownG = -1;

    private byte effectTimer2 = 0;

    public final void initialize() {
        this.stats = new short[45];
        String[] tempArr;

        if (Game.enemyParams != null) {
            tempArr = Game.enemyParams;
            this.stats[20] = attrs[6] = Short.parseShort(tempArr[0]);
            this.stats[0] = Short.parseShort(tempArr[1]);
            this.stats[6] = Short.parseShort(tempArr[2]);
            this.stats[7] = Short.parseShort(tempArr[3]);
            this.stats[3] = Short.parseShort(tempArr[4]);
            this.stats[34] = Short.parseShort(tempArr[5]);
            this.stats[35] = Short.parseShort(tempArr[6]);
            this.stats[36] = Short.parseShort(tempArr[7]);
            this.stats[37] = Short.parseShort(tempArr[8]);
            this.stats[39] = Short.parseShort(tempArr[9]);

            int i;
            int count;
            int slot;
            int[] item;
            short[] ids;

            for (slot = 0; slot < 4; ++slot) {
                item = new int[]{Integer.parseInt(tempArr[10 + slot])};
                this.equippedItems[slot] = item;
            }

            item = new int[]{Integer.parseInt(tempArr[14]), Integer.parseInt(tempArr[15])};
            this.equippedItems[this.stats[26]] = item;
            ids = new short[count = Integer.parseInt(tempArr[16])];

            for (i = 0; i < count; ++i) {
                ids[i] = Short.parseShort(tempArr[17 + i]);
            }

            itemIds = ids;
            refreshStat(16);
            refreshStat(8);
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
        this.baseStats = new short[12];
        short[] levels = Tables.enemySkills[this.stats[20]];
        int index = 0;

        while (true) {
            while (index < 12) {
                this.skills[index] = new SkillUpgrade(levels[index * 2], index);
                this.baseStats[index] = levels[index * 2];
                this.skills[index].activate();
                ++index;
            }

            this.recalcStats((byte) 0, false);
            this.attrs[3] = 0;
            this.moveDir = this.attrs[15];
            this.faceDir = this.attrs[16];
            this.cooldown = -1;
            short[] statsArr = this.stats;
            this.stats[5] = 9999;
            statsArr[4] = 9999;
            this.attrs[8] = (short) (Game.map.tileW * 25 + (Game.map.tileW >> 1));
            this.attrs[9] = (short) (Game.map.tileH * 15 + (Game.map.tileH >> 1));
            return;
        }
    }

    public final boolean update() {
        if (this.resetRequested) {
            this.stats[2] = this.stats[3];
            this.stats[4] = this.stats[5];
        }

        if (this.stats[2] < this.stats[3] >> 1 && !this.useItemCategory((byte) 0)) {
            this.useItemCategory((byte) 3);
        }

        if (this.stats[4] < this.stats[5] >> 1 && !this.useItemCategory((byte) 1)) {
            this.useItemCategory((byte) 3);
        }

        if (sliding) {
            if (this.animFrame % 2 == 0) {
                this.attrs[9] = (short) (this.attrs[9] + slideVelocity);
                slideVelocity += slideDecel;
            }

            if (this.attrs[9] >= anchorY || slideDecel == 0) {
                this.attrs[9] = anchorY;
                if (this.attrs[3] == 26) {
                    this.setState((short) 29);
                }
                attrs[4] = 0;
                sliding = false;
            }
            animFrame++;
        } else {
            anchorY = attrs[9];
        }

        this.frameTimer++;

        // --- stats[4] regeneration ---
        switch (this.attrs[3]) {
            case 3: case 4: case 5: case 6: case 7: case 8: case 9: case 31:
                this.frameTimer = 0;
                break;
            default:
                if (this.frameTimer % 30 == 0) {
                    this.stats[4] = (short) (this.stats[4] + 10);
                    this.clampStats();
                    this.frameTimer = 0;
                }
                break;
        }

        int index;
        for (index = 0; index < this.skills.length; ++index) {
            if (this.skills[index].active) {
                this.skills[index].setPendingPoints(this.skills[index].pendingPoints - 1);

                if (this.skills[index].state == 0 && this.skills[index].pendingPoints == 0) {
                    this.skills[index].state = 1;
                }
            }
        }

        if (this.isActive()) {
            this.tickEffects();
        }

        // --- cooldown tick ---
        if (this.cooldown >= 0) {
            --this.cooldown;
        }

        this.chooseTarget();
        this.updateDirection();
        this.tryAttack(false);

        // --- state machine ---
        switch (this.attrs[3]) {
            case 0: this.handleIdleState(); break;
            case 1: this.handleMoveState(); break;
            case 2: this.handleGuardState(); break;
            case 3: case 4: case 5: case 6: this.handleSwingState(); break;
            case 7: case 8: case 9: this.handleBlockState(); break;
            case 11: case 12: case 13: case 14: case 15:
            case 16: case 17: case 18: case 19: case 20:
            case 21: case 22: this.handleRecoverState(); break;
            case 23: this.handleStunState(); break;
            case 24: this.handleHitState(); break;
            case 25: case 26:
                this.effectTimer2 = 30;
                this.handleWalkState();
                break;
            case 27:
                this.effectTimer2 = 30;
                this.handleFleeState();
                break;
            case 28:
                this.effectTimer2 = 30;
                this.handleKnockState();
                break;
            case 29:
                this.effectTimer2 = 30;
                this.handleWaitState();
                break;
            case 30:
                this.handleFallState();
                break;
            case 31:
                this.effectTimer2 = 30;
                this.handleDeathState();
                break;
            case 100:
                this.handleAutoState();
                break;
            default:
                break;
        }

        if (this.isActive() && !this.hitFlag) {
            anim[1] += this.getFrameSpeed();
        }

        return false;
    }

    private void chooseTarget() {
        this.subState = 0;

        int dist = Util.sqrt(Math.abs((this.attrs[8] - Game.player.attrs[8]) * (this.attrs[8] - Game.player.attrs[8]) + (this.attrs[9] - Game.player.attrs[9]) * (this.attrs[9] - Game.player.attrs[9])));
        int dx = Math.abs(this.attrs[8] - Game.player.attrs[8]);
        int dy = Math.abs(this.attrs[9] - Game.player.attrs[9]);

        if (!Util.inRect(this.attrs[8], this.attrs[9], new short[]{(short) (Game.viewRect[0] - 10), Game.viewRect[1], (short) (Game.viewRect[2] + 10), Game.viewRect[3]})) {
            this.cooldownA = -1;
            this.cooldownC = -1;
            this.cooldownD = -1;
            this.cooldownE = -1;
            this.cooldownF = -1;
            this.cooldownG = -1;

            if (this.cooldownB <= -1) {
                this.cooldownB = 15;
            } else if (this.cooldownB > -1) {
                --this.cooldownB;
            }

            short sector = directionToward(Game.player.attrs[8], Game.player.attrs[9], 8);

            if (Util.chance(80, 100)) {
                if (Game.map.isSolid(this.attrs[8] + 16, this.attrs[9]) || Game.map.isSolid(this.attrs[8] - 16, this.attrs[9])) {
                    this.subState = 2;
                }

                this.setStateFromDirection(sector);
            } else if (Util.chance(80, 100)) {
                this.setStateFromDirection(sector);
            } else if (Util.chance(50)) {
                this.subState = 19 + Util.random(3);
                this.randomizeTimers();
            } else {
                this.subState = 18;
                this.phase = Util.random(5);
            }

        } else {
            if (this.cooldownB > -1 && this.cooldownA <= -1 && this.cooldownC <= -1 && this.cooldownD <= -1 && this.cooldownE <= -1 && this.cooldownF <= -1 && this.cooldownG <= -1 || Util.intersects(new short[]{(short) (Game.player.attrs[8] - 5), (short) (Game.player.attrs[9] - 20), (short) (Game.player.attrs[8] + 5), Game.player.attrs[9]}, new short[]{(short) (this.attrs[8] - 200), (short) (this.attrs[9] - 200), (short) (this.attrs[8] + 200), (short) (this.attrs[9] + 200)}) && Util.chance(50) && this.cooldownA <= -1 && this.cooldownC <= -1 && this.cooldownD <= -1 && this.cooldownE <= -1 && this.cooldownF <= -1 && this.cooldownG <= -1) {
                if (dist > 16 || dy > 10 || this.stats[20] == 1 && dist > 50) {
                    this.cooldownA = -1;
                    this.cooldownC = -1;
                    this.cooldownD = -1;
                    this.cooldownE = -1;
                    this.cooldownF = -1;
                    this.cooldownG = -1;

                    if (this.cooldownB <= -1) {
                        this.cooldownB = 15;
                    } else if (this.cooldownB > -1) {
                        --this.cooldownB;
                    }

                    this.setStateFromDirection(directionToward(Game.player.attrs[8], Game.player.attrs[9], 8));
                } else {
                    this.cooldownB = -1;
                    this.cooldownA = -1;
                    this.cooldownC = -1;
                    this.cooldownD = -1;
                    this.cooldownG = -1;
                    this.cooldownF = -1;

                    if (this.cooldownE <= -1) {
                        this.cooldownE = 1;
                    } else if (this.cooldownE > -1) {
                        --this.cooldownE;
                    }

                    if (Util.chance(10)) {
                        this.subState = 19 + Util.random(3);
                        this.randomizeTimers();
                    } else {
                        this.subState = 18;
                        this.phase = Util.random(5);
                    }
                }
            } else if (this.cooldownA > -1 && this.cooldownB <= -1 && this.cooldownC <= -1 && this.cooldownD <= -1 && this.cooldownE <= -1 && this.cooldownF <= -1 && this.cooldownG <= -1 || Util.intersects(new short[]{(short) (Game.player.attrs[8] - 5), (short) (Game.player.attrs[9] - 20), (short) (Game.player.attrs[8] + 5), Game.player.attrs[9]}, new short[]{(short) (this.attrs[8] - 30), (short) (this.attrs[9] - 30), (short) (this.attrs[8] + 30), (short) (this.attrs[9] + 30)}) && Util.chance(50) && this.cooldownB <= -1 && this.cooldownC <= -1 && this.cooldownD <= -1 && this.cooldownE <= -1 && this.cooldownF <= -1 && this.cooldownG <= -1) {
                this.cooldownB = -1;
                this.cooldownC = -1;
                this.cooldownD = -1;
                this.cooldownE = -1;
                this.cooldownG = -1;
                this.cooldownF = -1;
                if (this.cooldownA <= -1) {
                    this.cooldownA = 15;
                } else if (this.cooldownA > -1) {
                    --this.cooldownA;
                }

                this.setStateFromDirection(this.getDirectionIndex((int) directionToward(Game.player.attrs[8], Game.player.attrs[9], 8)));
            } else if (this.cooldownE > -1 && this.cooldownA <= -1 && this.cooldownC <= -1 && this.cooldownD <= -1 && this.cooldownB <= -1 && this.cooldownF <= -1 && this.cooldownG <= -1 || Util.intersects(new short[]{(short) (Game.player.attrs[8] - 5), (short) (Game.player.attrs[9] - 20), (short) (Game.player.attrs[8] + 5), Game.player.attrs[9]}, new short[]{(short) (this.attrs[8] - 100), (short) (this.attrs[9] - 100), (short) (this.attrs[8] + 100), (short) (this.attrs[9] + 100)}) && Util.chance(50) && this.cooldownA <= -1 && this.cooldownC <= -1 && this.cooldownD <= -1 && this.cooldownB <= -1 && this.cooldownF <= -1 && this.cooldownG <= -1) {
                if (dist > 16 || dy > 4 || this.stats[20] == 1 && dist > 50) {
                    this.cooldownB = -1;
                    this.cooldownA = -1;
                    this.cooldownC = -1;
                    this.cooldownD = -1;
                    this.cooldownG = -1;
                    this.cooldownF = -1;
                    if (this.cooldownE <= -1) {
                        this.cooldownE = 5;
                    } else if (this.cooldownE > -1) {
                        --this.cooldownE;
                    }

                    if (Util.chance(10)) {
                        this.subState = 19 + Util.random(3);
                        this.randomizeTimers();
                    } else {
                        this.subState = 18;
                        this.phase = Util.random(5);
                    }
                } else {
                    this.cooldownB = -1;
                    this.cooldownC = -1;
                    this.cooldownD = -1;
                    this.cooldownE = -1;
                    this.cooldownG = -1;
                    this.cooldownF = -1;
                    if (this.cooldownA <= -1) {
                        this.cooldownA = 15;
                    } else if (this.cooldownA > -1) {
                        --this.cooldownA;
                    }
                }
            } else if (this.cooldownC > -1 && this.cooldownA <= -1 && this.cooldownD <= -1 && this.cooldownE <= -1 && this.cooldownB <= -1 && this.cooldownF <= -1 && this.cooldownG <= -1 || Util.intersects(new short[]{(short) (Game.player.attrs[8] - 5), (short) (Game.player.attrs[9] - 20), (short) (Game.player.attrs[8] + 5), Game.player.attrs[9]}, new short[]{(short) (this.attrs[8] - 125), (short) (this.attrs[9] - 125), (short) (this.attrs[8] + 125), (short) (this.attrs[9] + 125)}) && Util.chance(50) && this.cooldownA <= -1 && this.cooldownD <= -1 && this.cooldownE <= -1 && this.cooldownB <= -1 && this.cooldownF <= -1 && this.cooldownG <= -1) {
                if (dist > 16 || dy > 4 || this.stats[20] == 1 && dist > 50) {
                    this.cooldownB = -1;
                    this.cooldownA = -1;
                    this.cooldownE = -1;
                    this.cooldownD = -1;
                    this.cooldownG = -1;
                    this.cooldownF = -1;
                    if (this.cooldownC <= -1) {
                        this.cooldownC = 15;
                    } else if (this.cooldownC > -1) {
                        --this.cooldownC;
                    }

                    int direction = directionToward(Game.player.attrs[8], Game.player.attrs[9], 8);

                    switch (direction) {
                        case 0: this.subState = 11; break;
                        case 1: this.subState = 12; break;
                        case 2: this.subState = 9; break;
                        case 3: this.subState = 10; break;
                        case 4: this.subState = 13; break;
                        case 5: this.subState = 14; break;
                        case 6: this.subState = 15; break;
                        case 7: this.subState = 16; break;
                    }
                } else {
                    this.cooldownB = -1;
                    this.cooldownA = -1;
                    this.cooldownC = -1;
                    this.cooldownD = -1;
                    this.cooldownG = -1;
                    this.cooldownF = -1;
                    if (this.cooldownE <= -1) {
                        this.cooldownE = 1;
                    } else if (this.cooldownE > -1) {
                        --this.cooldownE;
                    }

                    if (Util.chance(10)) {
                        this.subState = 19 + Util.random(3);
                        this.randomizeTimers();
                    } else {
                        this.subState = 18;
                        this.phase = Util.random(5);
                    }
                }
            } else if (dist > 16 || dy > 4 || this.stats[20] == 1 && dist > 50) {
                this.cooldownB = -1;
                this.cooldownA = -1;
                this.cooldownC = -1;
                this.cooldownE = -1;
                this.cooldownF = -1;
                this.cooldownD = -1;
                if (this.cooldownG <= -1) {
                    this.cooldownG = 2;
                } else if (this.cooldownG > -1) {
                    --this.cooldownG;
                }

                this.subState = 0;
            } else {
                this.cooldownB = -1;
                this.cooldownC = -1;
                this.cooldownD = -1;
                this.cooldownE = -1;
                this.cooldownG = -1;
                this.cooldownF = -1;
                if (this.cooldownA <= -1) {
                    this.cooldownA = 15;
                } else if (this.cooldownA > -1) {
                    --this.cooldownA;
                }
            }

        }
    }

    private void setStateFromDirection(int direction) {
        switch (direction) {
            case 0: this.subState = 3; break;
            case 1: this.subState = 4; break;
            case 2: this.subState = 1; break;
            case 3: this.subState = 2; break;
            case 4: this.subState = 5; break;
            case 5: this.subState = 6; break;
            case 6: this.subState = 7; break;
            case 7: this.subState = 8; break;
            default:
        }

    }

    public final void updateDirection() {
        this.blocked = false;
        this.faceDir = this.toFaceDir(this.directionToward(Game.player.attrs[8], Game.player.attrs[9], 8));
        switch (this.subState) {
            case 1:
            case 9:
                this.moveDir = 2;
                break;
            case 2:
            case 10:
                this.moveDir = 3;
                break;
            case 3:
            case 11:
                this.moveDir = 0;
                break;
            case 4:
            case 12:
                this.moveDir = 1;
                break;
            case 5:
            case 13:
                this.moveDir = 4;
                break;
            case 6:
            case 14:
                this.moveDir = 5;
                break;
            case 7:
            case 15:
                this.moveDir = 6;
                break;
            case 8:
            case 16:
                this.moveDir = 7;
                break;
            default:
        }

        if (this.moveDir == 2 && this.attrs[15] == 3) {
            this.blocked = true;
        } else if (this.moveDir == 3 && this.attrs[15] == 2) {
            this.blocked = true;
        } else if (this.moveDir == 0 && this.attrs[15] == 1) {
            this.blocked = true;
        } else if (this.moveDir == 1 && this.attrs[15] == 0) {
            this.blocked = true;
        } else if (this.moveDir == 4 && this.attrs[15] == 7) {
            this.blocked = true;
        } else if (this.moveDir == 7 && this.attrs[15] == 4) {
            this.blocked = true;
        } else if (this.moveDir == 5 && this.attrs[15] == 6) {
            this.blocked = true;
        } else if (this.moveDir == 6 && this.attrs[15] == 5) {
            this.blocked = true;
        }

    }

    /**
     * Пробует ударить игрока.
     * @param force true — удар засчитывается и без пересечения хитбоксов
     */
    public final void tryAttack(boolean force) {
        if (isActive() && isHitFrame()) {
            this.hitFlag = false;

            if (Game.player != null
                && Game.player.isAttackable()
                && this.canHit(Game.player)
                && (Util.intersects(this.getAttackBox(), Game.player.getBodyBox()) || force)) {

                short missChance;

                Effect overlay;

                if (Util.chance(missChance = this.stats[39])) {
                    Game.events.addElement(new GameEvent(14, -1, Game.player.attrs[8], Game.player.attrs[9]));
                    return;
                }

                Game.player.moveDir = horizontalDir(Game.player.attrs[8], attrs[8]);
                Game.player.faceDir = reverseDir(attrs[16]);

                overlay = Effect.overlays[8];
                if (overlay == null || overlay.isFinished()) {
                    Game.player.setState((short) (25 + getWeaponKind()));
                }

                Game.player.takeDamage(this, stats[6]);

                int frameFlag;
                if ((frameFlag = Game.animSets[this.attrs[6]].getFrameFlag(this.attrs[7], this.anim[0])) > 1) {
                    Game.shake(1, 400);
                }

                this.hitFlag = true;
            }

        }
    }

    public final void paint(Graphics g, int square, int mode) {
        super.paint(g, square, mode);

        if (effectTimer2 > 0) {
            effectTimer2--;
            drawHealthBar(g, stats[2], stats[3]);
        }
    }

    public final void handleDeathState() {
        if (this.isAnimFinished()) {
            Game.enemyDefeated = true;
            if (Integer.parseInt(Game.enemyParams[1]) - Game.player.stats[0] >= 0 && Integer.parseInt(Game.enemyParams[1]) - Game.player.stats[0] < 5) {
                Game.reward += 30;
            } else if (Integer.parseInt(Game.enemyParams[1]) - Game.player.stats[0] < 10 && Integer.parseInt(Game.enemyParams[1]) - Game.player.stats[0] >= 5) {
                Game.reward += 60;
            } else if (Integer.parseInt(Game.enemyParams[1]) - Game.player.stats[0] >= 10) {
                Game.reward += 100;
            }

            Game.changeState((byte) 78);
        }
    }

    public final byte getDirectionIndex(int direction) {
        return toDirIndex(direction);
    }

    public final short directionToward(int targetX, int targetY, int directionCount) {
        return sectorOf(targetX - this.attrs[8], targetY - this.attrs[9], directionCount);
    }

    public static final short sectorOf(int x, int y, int sectorCount) {
        int distance = Util.angle(x, y);
        switch (sectorCount) {
            case 8:
                if (distance > 16 && distance <= 48) {
                    return 7;
                } else if (distance > 48 && distance <= 80) {
                    return 3;
                } else if (distance > 80 && distance <= 112) {
                    return 6;
                } else if (distance > 112 && distance <= 144) {
                    return 0;
                } else if (distance > 144 && distance <= 176) {
                    return 4;
                } else if (distance > 176 && distance <= 208) {
                    return 2;
                } else {
                    return distance > 208 && distance <= 240 ? (short) 5 : 1;
                }

            default:
                return -1;
        }
    }

    private void randomizeTimers() {
        for (int i = 0; i < stateIds.length; i++) {
            stateIds[i] = (short) (11 + Util.random(11));
        }

    }

    public final void handleRecoverState() {
        ++this.stateTicks;
        this.updateAnim();
        if (this.isAnimFinished()) {
            this.setState((short) 0);
        }

    }
}
