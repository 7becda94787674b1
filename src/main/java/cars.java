/*
 * A sliding-car parking puzzle applet: the player rolls blocking cars one cell at a time, or blows
 * some up with a limited number of bombs, until their own car has a clear line to the exit road.
 * init loads and slices one sprite sheet. Four buttons then switch between the intro, help,
 * settings and play screens, each drawn into the off-screen offImage. Cell occupancy lives in
 * carMap, endMap and lengthMap. mouseDown and keyDown update those maps at once and pass a
 * one-cell slide or a blast to the game thread through the Cl* fields and counter. run plays that
 * animation about one frame every 70 ms, and update blits only the pieces flagged as changed.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;

/**
 * Serves as both the applet and the Runnable behind the game thread, so the event thread and the
 * game thread both read and write the fields below.
 */
public final class cars extends Applet implements Runnable {

    /**
     * Scratch counters shared by most methods, so their values do not survive a call into another
     * method that loops over them.
     */
    int i, j, k, l, m, n;
    int mx, my;
    int counter;
    /**
     * Screen mode: 0 intro, 1 help, 2 settings, 3 playing (the button indexes used in action), and
     * 4 while the player's car drives off the lot.
     */
    int gameState;
    /**
     * Pavement, landscape and skill indexes selected in the three Choices; they index pavements,
     * landscapes, lotW and the other per-level tables.
     */
    int pt, lt, st;
    /**
     * Column of the exit road for top or bottom exits, row for left or right exits, taken from the
     * player's car in fixBackground.
     */
    int exitLoc;
    /**
     * Pixel bounds of the playable cells; a cell's column is (x - lotX1) / 18 and its row is (y -
     * lotY1) / 18.
     */
    int lotX1, lotX2, lotY1, lotY2;
    /**
     * In play these maps use a row stride of 20. carMap holds each cell's sprite index, or 0 for a
     * free cell. endMap marks a car's ends: 1 top, 2 bottom, 3 left, 4 right, 0 otherwise.
     * lengthMap holds the car's length, 1 for border walls and 0 for free cells. The intro reuses
     * carMap and lengthMap with a stride of 24, and tempArr as four ints (x, y, width, height) per
     * demo car.
     */
    int carMap[], endMap[], lengthMap[], tempArr[];
    int moves;
    /**
     * The one slide in flight: sprite ClCar, strip position ClX/ClY, sprite offset ClCarX/ClCarY
     * inside buffers[ClBuf], and ClDx/ClDy pixels per frame. ClCar -1 makes run treat a running
     * counter as a blast, and ClX2/ClY2 give where a bombed car's cells are erased.
     */
    int ClCar = -1, ClX, ClY, ClBuf, ClLength, ClCarX, ClCarY, ClDx, ClDy, ClX2, ClY2;
    int bombsLeft;
    int drawX, drawY, drawNum;
    final int numCars = 16;
    final int numTrees = 10;
    /**
     * Width in cells of each base sprite, in sheet order; loadGraphics crops with these widths.
     */
    final int lengths[] = {2, 2, 4, 2, 2, 2, 4, 3, 3, 3, 1, 3, 2, 2, 2, 2};
    /**
     * Sheet rectangles of the tree sprites; each shadow is the same-sized rectangle immediately to
     * the right of its tree.
     */
    final int tX[] = {192, 0, 56, 84, 152, 208, 0, 56, 120, 184};
    final int tY[] = {214, 246, 246, 246, 246, 246, 272, 280, 280, 274};
    final int tW[] = {32, 28, 14, 34, 28, 24, 28, 32, 32, 30};
    final int tH[] = {31, 26, 14, 34, 28, 24, 28, 32, 31, 30};
    /**
     * Three tree kinds per landscape, at 3 * landscape + 0, 1 and 2.
     */
    final int treeTypes[] = {2, 1, 0, 2, 4, 3, 2, 6, 8, 5, 7, 9, 2, 2, 4};
    final double treeFreq[] = {.5, .4, .3, .7, .4, .4, .5, .4, .3, .5, .4, .3, .5, .5, .3};
    /**
     * Pattern tile used for each landscape and pavement Choice index.
     */
    final int landscapes[] = {3, 5, 9, 4, 8}, pavements[] = {6, 1, 7, 0, 2};
    /**
     * Sprite indexes grouped by car category: entries 0 to 15 are sprites 16 and up, the
     * FlipFilter images used for vertical cars; the remaining entries are base sprites used for
     * horizontal cars.
     */
    final int carTypes[] = {26, 16, 17, 19, 20, 21, 28, 29, 31, 30, 23, 24, 25, 27, 18, 22, 10, 0, 1, 3, 4, 5, 12, 13,
	    15, 14, 7, 8, 9, 11, 2, 6};
    /**
     * (start, count) pairs into carTypes for categories 0 to 7, where category = length - 1, plus
     * 4 when horizontal. A random car comes from start to start + count - 1, and the entry just
     * past that range is the player's car: category 1 gives carTypes[9] = 30 and category 5 gives
     * carTypes[25] = 14.
     */
    final int carIndex[] = {0, 1, 1, 8, 10, 4, 14, 2, 16, 1, 17, 8, 26, 4, 30, 2};
    final Color landCol[] = {Color.white, Color.white, Color.white, Color.green, Color.white};
    // (x, y, type) triples for each skill level, every level ended by -1
    final int carPlaces[] = {1, 0, 2, 3, 0, 5, 6, 0, 1, 2, 1, 6, 3, 2, 2, 5, 2, 5, 4, 3, 13, 0, 4, 5, -1, 0, 0, 1, 1, 0,
	    2, 2, 1, 7, 6, 1, 5, 2, 2, 5, 4, 2, 9, 7, 2, 2, 1, 3, 5, 5, 3, 5, 1, 4, 1, 2, 4, 6, 6, 4, 3, 7, 5, 2, 4, 6,
	    5, 1, 7, 5, 3, 7, 6, -1, 0, 0, 6, 3, 0, 6, 6, 0, 2, 2, 1, 5, 0, 2, 1, 4, 2, 5, 1, 3, 1, 3, 3, 5, 6, 3, 1, 7,
	    3, 6, 0, 4, 3, 5, 4, 0, 8, 4, 2, 2, 5, 0, 3, 5, 6, 6, 5, 1, 7, 5, 0, 1, 6, 5, 3, 6, 13, 5, 6, 1, 7, 6, 2, 4,
	    7, 2, 6, 7, 1, 8, 7, 5, 0, 8, 5, 5, 8, 1, 6, 9, 6, -1, 2, 0, 0, 3, 0, 5, 6, 0, 1, 0, 1, 1, 1, 1, 2, 2, 1, 5,
	    4, 1, 5, 3, 2, 0, 4, 2, 2, 3, 3, 1, 5, 3, 13, 0, 4, 5, 2, 4, 1, 7, 4, 1, 4, 5, 6, 0, 6, 5, 2, 6, 7, -1, 10,
	    0, 1, 2, 1, 6, 7, 1, 5, 11, 1, 1, 0, 2, 3, 8, 2, 5, 10, 2, 1, 1, 3, 6, 4, 3, 0, 6, 3, 7, 13, 3, 1, 1, 4, 2,
	    2, 4, 5, 4, 4, 5, 6, 4, 5, 8, 4, 6, 11, 4, 0, 3, 5, 7, 7, 5, 2, 8, 5, 2, 10, 5, 5, 0, 6, 3, 2, 6, 5, 5, 6,
	    5, 1, 7, 5, 3, 7, 9, 8, 8, 1, 9, 7, 5, 11, 7, 6, 4, 8, 5, 6, 8, 5, 12, 8, 5, 1, 9, 6, 5, 9, 1, 6, 9, 5, 0,
	    10, 1, 6, 10, 5, 8, 10, 6, 2, 10, 5, 5, 11, 0, 6, 11, 5, 8, 11, 5, -1};
    /**
     * Per skill level: lot size in cells, exit side (0 top, 1 bottom, 2 left, 3 right), move limit
     * and bombs given.
     */
    final int lotW[] = {7, 8, 10, 8, 14}, lotH[] = {5, 8, 10, 7, 12}, exitDir[] = {2, 1, 3, 2, 0},
	    limits[] = {12, 21, 30, 30, 31}, bombNum[] = {0, 0, 2, 0, 1};
    /**
     * offImage is the whole composed screen. farImage keeps the same scene without the cars, so
     * animations can repaint clean ground under a moving car.
     */
    Image offImage, farImage, buffers[], blasts[], moveImage;
    Image bomb, title;
    Image vehicles[], patterns[], trees[], shadows[];
    /**
     * Read and cleared by update: drawFlag for buffers[drawNum] at drawX/drawY, moveFlag for the
     * move counter, updateScreenFlag for the whole offImage.
     */
    boolean drawFlag = false, moveFlag = false, updateScreenFlag = false;
    Graphics bufferG[], farGraphics, offGraphics;
    Graphics moveG;
    Thread game;
    Font gameFont, presFont;
    Choice pavementCho, landscapeCho, skillCho;
    Color textColor;
    long startTime;
    Button butList[];
    Panel ch1Pan, ch2Pan, ch3Pan, centerPan, buttonHolder;
    AudioClip sound1, sound2;

    public void init() {

	// image loading
	vehicles = new Image[numCars * 2];
	patterns = new Image[10];
	trees = new Image[numTrees];
	shadows = new Image[numTrees];
	blasts = new Image[6];
	loadGraphics();
	System.gc();
	buffers = new Image[10];
	bufferG = new Graphics[10];
	// Sized for the largest lot, 20 columns by 18 rows; the intro's 24 by 8 grid also fits.
	carMap = new int[20 * 18];
	endMap = new int[20 * 18];
	lengthMap = new int[20 * 18];
	tempArr = new int[80];
	moveImage = createImage(100, 15);
	moveG = moveImage.getGraphics();
	// Vertical strips 2 to 5 cells high, then the horizontal ones. Index length - 1 (vertical) or
	// length + 3 (horizontal) fits a car plus the cell it slides into; index length - 2 or length
	// + 2 fits exactly a car's cells, for erasing after a bomb.
	for (i = 0; i < 4; i++) {
	    buffers[i] = createImage(18, (i + 2) * 18);
	    buffers[i + 4] = createImage((i + 2) * 18, 18);
	}
	buffers[8] = createImage(32, 32);
	buffers[9] = createImage(128, 64);
	for (i = 0; i < 10; i++)
	    bufferG[i] = buffers[i].getGraphics();
	gameFont = new Font("Helvetica", Font.BOLD, 14);
	presFont = new Font("Helvetica", Font.PLAIN, 12);
	moveG.setFont(gameFont);

	offImage = createImage(390, 350);
	offGraphics = offImage.getGraphics();
	farImage = createImage(390, 350);
	farGraphics = farImage.getGraphics();
	// fixIntro draws with presFont, patterns and both off-screen images, so these must exist
	// first.
	fixPanels();
	fixIntro();
	System.gc();
	resize(390, 350);
    }

    public void loadGraphics() {
	// Waits for the sheet and title (ID 0) before slicing them, then waits again (ID 1) for every
	// cropped image.
	MediaTracker tracker = new MediaTracker(this);
	Image image = getImage(getCodeBase(), "cars.gif");
	tracker.addImage(image, 0);
	title = getImage(getCodeBase(), "title.gif");
	showStatus("Loading graphics");
	tracker.addImage(title, 0);
	try {
	    tracker.waitForID(0);
	} catch (InterruptedException e) {
	}
	showStatus("Processing graphics");
	ImageProducer producer = image.getSource();
	// j and k walk the sheet in 18-pixel cells, 14 to a row; the wrap fires only when a row's
	// lengths add up to exactly 14, as the first six do (2+2+4+2+2+2).
	j = 0;
	k = 0;
	for (i = 0; i < numCars; i++) {
	    vehicles[i] = createImage(new FilteredImageSource(producer, new CropImageFilter(j * 18, k * 18, lengths[i] * 18, 18)));
	    tracker.addImage(vehicles[i], 1);
	    j += lengths[i];
	    if (j == 14) {
		j = 0;
		k++;
	    }
	}
	for (i = 0; i < numCars; i++) {
	    // Sprite 16 + i is the FlipFilter counterpart of sprite i, which is why the exit check
	    // accepts both 14 and 30.
	    vehicles[numCars + i] = createImage(new FilteredImageSource(vehicles[i].getSource(), new FlipFilter()));
	    tracker.addImage(vehicles[numCars + i], 1);
	}
	bomb = createImage(new FilteredImageSource(producer, new CropImageFilter(56, 260, 26, 20)));
	tracker.addImage(bomb, 1);
	// Tiles are copied straight from the sheet rather than cropped, which works because ID 0 has
	// already finished loading; they start at y 54, below three 18-pixel rows of cars.
	for (i = 0; i < 10; i++) {
	    patterns[i] = createImage(64, 64);
	    patterns[i].getGraphics().
		    drawImage(image, -(i % 4) * 64, -(54 + (i / 4) * 64), this);
	}
	for (i = 0; i < numTrees; i++) {
	    trees[i] = createImage(new FilteredImageSource(producer, new CropImageFilter(tX[i], tY[i], tW[i], tH[i])));
	    tracker.addImage(trees[i], 1);
	    shadows[i] = createImage(new FilteredImageSource(producer,
		    new CropImageFilter(tX[i] + tW[i], tY[i], tW[i], tH[i])));
	    tracker.addImage(shadows[i], 1);
	}
	for (i = 0; i < 6; i++) {
	    blasts[i] = createImage(new FilteredImageSource(producer,
		    new CropImageFilter(128 + 32 * (i % 4), 182 + 32 * (i / 4), 32, 32)));
	    tracker.addImage(blasts[i], 1);
	}
	showStatus("Loading sounds");
	sound1 = getAudioClip(getCodeBase(), "carsnd1.au");
	sound2 = getAudioClip(getCodeBase(), "carsnd2.au");
	try {
	    tracker.waitForID(1);
	} catch (InterruptedException e) {
	}
    }

    public void fixPanels() {
	// Item order matters: the selected index goes straight into pavements, landscapes and the
	// per-skill tables.
	pavementCho = new Choice();
	pavementCho.addItem("Asphalt");
	pavementCho.addItem("Concrete");
	pavementCho.addItem("Rubble");
	pavementCho.addItem("Dirt");
	pavementCho.addItem("Sand");
	landscapeCho = new Choice();
	landscapeCho.addItem("Spring");
	landscapeCho.addItem("Summer");
	landscapeCho.addItem("Fall");
	landscapeCho.addItem("Winter");
	landscapeCho.addItem("Rocks");
	skillCho = new Choice();
	skillCho.addItem("Duh!");
	skillCho.addItem("Easy");
	skillCho.addItem("No sweat");
	skillCho.addItem("Medium");
	skillCho.addItem("Tricky");
	ch1Pan = new Panel();
	ch1Pan.setLayout(new BorderLayout());
	ch1Pan.add("North", new Label("Pavement"));
	ch1Pan.add("Center", pavementCho);
	ch2Pan = new Panel();
	ch2Pan.setLayout(new BorderLayout());
	ch2Pan.add("North", new Label("Landscape"));
	ch2Pan.add("Center", landscapeCho);
	ch3Pan = new Panel();
	ch3Pan.setLayout(new BorderLayout());
	ch3Pan.add("North", new Label("Skill level"));
	ch3Pan.add("Center", skillCho);
	centerPan = new Panel();
	centerPan.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 3));
	centerPan.add(ch2Pan);
	centerPan.add(ch1Pan);
	centerPan.add(ch3Pan);
	// Button order defines gameState, since action sets it to the pressed button's index.
	butList = new Button[4];
	buttonHolder = new Panel();
	butList[0] = new Button("Intro");
	butList[1] = new Button("Help");
	butList[2] = new Button("Settings");
	butList[3] = new Button("Play");
	for (i = 0; i < 4; i++)
	    buttonHolder.add(butList[i]);
	setLayout(new BorderLayout());
	add("North", centerPan);
	centerPan.hide();
	add("South", buttonHolder);
    }

    /**
     * Greys out the current screen's button and enables the rest; an index outside 0 to 3, as
     * fixCongrats passes, enables all four.
     */
    public void disableButton(int button) {
	for (i = 0; i < 4; i++)
	    butList[i].enable(i != button);
    }

    public void fixIntro() {

	offGraphics.setFont(presFont);
	offGraphics.setColor(Color.lightGray);
	offGraphics.fillRect(0, 0, 390, 350);
	offGraphics.setColor(Color.black);
	offGraphics.drawRect(0, 0, 389, 309);
	// A two-tile-high strip of pattern 2 with ruled edges, pasted into offImage at y 196 as the
	// demo lot.
	for (i = 0; i < 7; i++)
	    for (j = 0; j < 2; j++)
		farGraphics.drawImage(patterns[2], i * 64 - 20, j * 64 - 6, this);
	farGraphics.setColor(Color.black);
	farGraphics.drawLine(0, 0, 390, 0);
	farGraphics.drawLine(0, 113, 390, 113);
	farGraphics.setColor(Color.lightGray);
	farGraphics.fillRect(0, 114, 390, 40);
	offGraphics.drawImage(farImage, 0, 196, this);
	offGraphics.drawImage(title, 48, 16, this);
	placeText(195, 104, 200, "By Nils Grahn", true, offGraphics);
	placeText(195, 138, 280, "Some of the graphics were based on pattern samples from the Texture Land! archive.#The sounds were borrowed from sunsite.unc.edu.", true, offGraphics);
	// farImage now holds the finished intro screen without cars, the clean ground for the demo
	// slides.
	farGraphics.drawImage(offImage, 0, 0, this);

	// make some random cars
	for (j = 0; j < 24; j++)
	    lengthMap[j] = 1;
	// The demo grid is 24 columns by 8 rows; rows 0 and 7 and columns 0 and 23 are walls, leaving
	// 22 by 6 free cells.
	for (i = 1; i < 7; i++) {
	    lengthMap[i * 24] = 1;
	    for (j = 1; j < 23; j++)
		lengthMap[i * 24 + j] = 0;
	    lengthMap[i * 24 + 23] = 1;
	}
	for (j = 168; j < 192; j++)
	    lengthMap[j] = 1;
	// retry random positions until every slot holds a car that fits
	for (i = 0; i < 80;) {
	    // Position in 1..22 by 1..6 with a horizontal length of 2 to 4; in 30% of tries width and
	    // height swap, making a vertical car.
	    tempArr[i] = (int) (1 + 22 * Math.random());
	    tempArr[i + 1] = (int) (1 + 6 * Math.random());
	    tempArr[i + 2] = (int) (2 + 3 * Math.random());
	    tempArr[i + 3] = 1;
	    if (Math.random() < .3) {
		tempArr[i + 3] = tempArr[i + 2];
		tempArr[i + 2] = 1;
	    }
	    // k adds up the occupancy of every cell the car would cover, so any car reaching column 23
	    // or row 7 hits a wall and is redrawn.
	    k = 0;
	    l = tempArr[i] + tempArr[i + 1] * 24;
	    for (j = 0; j < tempArr[i + 2]; j++)
		k += lengthMap[l + j];
	    for (j = 0; j < tempArr[i + 3]; j++)
		k += lengthMap[l + j * 24];
	    if (k == 0) {
		// Same category numbering as carIndex: a vertical length-3 car gives 2, a horizontal one
		// 6.
		m = Math.max(tempArr[i + 2], tempArr[i + 3]) - 1;
		if (tempArr[i + 2] > 1)
		    m += 4;
		carMap[l] = carTypes[(int) (carIndex[2 * m] + Math.random() * carIndex[2 * m + 1])];
		// Demo cell (x, y) is drawn at pixel (18x - 21, 18y + 182), the same mapping
		// prepareCarMove uses.
		offGraphics.drawImage(vehicles[carMap[l]], tempArr[i] * 18 - 21, tempArr[i + 1] * 18 + 182, this);
		for (j = 0; j < tempArr[i + 2]; j++)
		    lengthMap[l + j] = 1;
		for (j = 0; j < tempArr[i + 3]; j++)
		    lengthMap[l + j * 24] = 1;
		i += 4;
	    }
	}

	// startup car move
	prepareCarMove();
	disableButton(0);
	buttonHolder.show();
	validate();
    }

    public void fixHelp() {

	offGraphics.setColor(Color.lightGray);
	offGraphics.fillRect(0, 0, 390, 350);
	offGraphics.setColor(Color.black);
	offGraphics.drawRect(0, 0, 389, 309);
	placeText(195, 25, 200, "HELP SCREEN", true, offGraphics);
	// vehicles[14] is the sprite the exit check looks for.
	offGraphics.drawImage(vehicles[14], 140, 41, this);
	placeText(20, 54, 350, "This is your car.#You are late for an appointment and as " +
			"you approach the parking lot, getting ready to hit the road in your brand new convertible, you find that some " +
			"inconsiderate people have parked in such a way that you can't drive out." +
			"#There is nothing else to do than to roll the other vehicles back or forth, a little bit at a time, until you " +
			"have cleared a path between your car and the exit. But hurry! You only have time for a limited number of moves." +
			"#To move a car, just click on the corresponding end. " +
			"Sometimes you will also be given one or more bombs, to blow up any particularly annoying vehicles. " +
			"Position the cursor over your target and press B." +
			"#You can exit a game session at any time by pressing Q.", false, offGraphics);

	disableButton(1);
	buttonHolder.show();
	validate();
    }

    public void fixSettings() {

	offGraphics.setColor(Color.lightGray);
	offGraphics.fillRect(0, 0, 390, 350);
	offGraphics.setColor(Color.black);
	offGraphics.drawRect(0, 60, 389, 249);
	placeText(195, 85, 200, "SETTINGS", true, offGraphics);
	placeText(20, 115, 350, "Select the appearances you prefer for the parking lot and its " +
			"surroundings. A demonstration sample is shown below.#You can also pick your desired level of difficulty.", false, offGraphics);
	// The sample is composed in buffers[9] and pasted at (131, 190), the spot action refreshes
	// when a Choice changes.
	fixGroundSample();
	offGraphics.drawImage(buffers[9], 131, 190, this);
	disableButton(2);
	centerPan.show();
	buttonHolder.show();
	validate();
    }

    public void fixCongrats() {

	offGraphics.setFont(presFont);
	offGraphics.setColor(Color.lightGray);
	offGraphics.fillRect(0, 0, 390, 350);
	offGraphics.setColor(Color.black);
	offGraphics.drawRect(0, 0, 389, 309);
	placeText(195, 25, 200, "CONGRATULATIONS!", true, offGraphics);
	// Called from the game thread once the player's car has left the screen; moves counts every
	// finished slide and bomb.
	placeText(20, 54, 350, "You got out of the parking lot after " +
			moves + " moves out of " + limits[st] +
			".#Looks like you will make it to your appointment after all.#" +
			"Feel free to play again.", false, offGraphics);
	disableButton(5);
	buttonHolder.show();
	validate();
    }

    public void fixGroundSample() {
	// The left 64 pixels show the landscape with its third tree kind centred, and the right part
	// shows the pavement with vehicles[0], divided by a grey line.
	bufferG[9].drawImage(patterns[landscapes[lt]], 0, 0, this);
	bufferG[9].setColor(Color.gray);
	bufferG[9].drawLine(64, 0, 64, 63);
	bufferG[9].drawImage(patterns[pavements[pt]], 65, 0, this);
	bufferG[9].drawImage(vehicles[0], 80, 24, this);
	int x = (62 - tW[treeTypes[3 * lt + 2]]) / 2;
	int y = (64 - tH[treeTypes[3 * lt + 2]]) / 2;
	bufferG[9].drawImage(shadows[treeTypes[3 * lt + 2]], x + 4, y + 4, this);
	bufferG[9].drawImage(trees[treeTypes[3 * lt + 2]], x, y, this);
    }

    /**
     * Picks a random demo car and direction until one can slide a cell, updates lengthMap, carMap
     * and tempArr at once, then primes the Cl* fields so run animates the slide.
     */
    public void prepareCarMove() {
	// Its own counters: the game thread runs this while the event thread loops over the fields.
	int i, j, k;
	ClCar = -1;
	ClCarX = ClCarY = 0;
	ClDx = ClDy = 0;
	while (ClCar < 0) {
	    // Always a multiple of four: the start of one of the 20 tempArr records.
	    i = 4 * (int) (Math.random() * 20);
	    k = tempArr[i] + tempArr[i + 1] * 24;
	    j = (int) (4 * Math.random());
	    ClX = tempArr[i] * 18 - 21;
	    ClY = tempArr[i + 1] * 18 + 182;
	    switch (j) {
		case 0:
		    // Up needs a vertical car and a free cell above. The strip starts a cell higher and
		    // the sprite 15 pixels down it, rising 3 per frame to 0; the cell the tail leaves is
		    // freed.
		    if (tempArr[i + 3] > 1 && lengthMap[k - 24] == 0) {
			ClCarY = 15;
			ClY -= 18;
			ClBuf = tempArr[i + 3] - 1;
			ClDy = -3;
			ClCar = carMap[k];
			carMap[k - 24] = ClCar;
			lengthMap[k - 24] = 1;
			lengthMap[k + 24 * (tempArr[i + 3] - 1)] = 0;
			tempArr[i + 1]--;
		    }
		    break;
		case 1:
		    // Down needs the cell just past the tail, at y + height, to be free.
		    if (tempArr[i + 3] > 1 && lengthMap[k + 24 * tempArr[i + 3]] == 0) {
			ClCarY = 3;
			ClBuf = tempArr[i + 3] - 1;
			ClDy = 3;
			ClCar = carMap[k];
			carMap[k + 24] = ClCar;
			lengthMap[k] = 0;
			lengthMap[k + 24 * tempArr[i + 3]] = 1;
			tempArr[i + 1]++;
		    }
		    break;
		case 2:
		    // Left and right mirror the vertical cases; ClBuf = width + 3 picks the horizontal
		    // strip one cell longer than the car.
		    if (tempArr[i + 2] > 1 && lengthMap[k - 1] == 0) {
			ClCarX = 15;
			ClX -= 18;
			ClBuf = tempArr[i + 2] + 3;
			ClDx = -3;
			ClCar = carMap[k];
			carMap[k - 1] = ClCar;
			lengthMap[k - 1] = 1;
			lengthMap[k + (tempArr[i + 2] - 1)] = 0;
			tempArr[i]--;
		    }
		    break;
		default:
		    if (tempArr[i + 2] > 1 && lengthMap[k + tempArr[i + 2]] == 0) {
			ClCarX = 3;
			ClBuf = tempArr[i + 2] + 3;
			ClDx = 3;
			ClCar = carMap[k];
			carMap[k + 1] = ClCar;
			lengthMap[k] = 0;
			lengthMap[k + tempArr[i + 2]] = 1;
			tempArr[i]++;
		    }
	    }
	}
	// Six frames of 3 pixels move the sprite exactly one 18-pixel cell.
	counter = 6;
    }

    /**
     * Wraps text to width, centred on x when flag is set and left-aligned at x otherwise. A '#'
     * forces a break with a 24-pixel gap, and wrapped lines are 14 pixels apart; width is always
     * measured in presFont.
     */
    public void placeText(int x, int y, int width, String text, boolean flag, Graphics graphics) {
	int lastSpace = -1;
	int lineStart = 0;
	int lineY = y;
	int length = text.length();
	for (int pos = 0; pos < length; pos++) {
	    // The width test runs only at spaces: when the text up to this space is too wide, the line
	    // ends at the previous space and the current word begins the next line.
	    if (text.charAt(pos) == ' ') {
		if (getFontMetrics(presFont).stringWidth(text.substring(lineStart, pos)) > width) {
		    String s = text.substring(lineStart, lastSpace);
		    lineStart = lastSpace + 1;
		    if (flag)
			graphics.drawString(s, x - getFontMetrics(presFont).stringWidth(s) / 2, lineY);
		    else
			graphics.drawString(s, x, lineY);
		    lineY += 14;
		}
		lastSpace = pos;
	    } else if (text.charAt(pos) == '#') {
		String s = text.substring(lineStart, pos);
		if (flag)
		    graphics.drawString(s, x - getFontMetrics(presFont).stringWidth(s) / 2, lineY);
		else
		    graphics.drawString(s, x, lineY);
		lineY += 24;
		lastSpace = pos;
		lineStart = pos + 1;
	    }
	}
	// The tail after the last break is drawn with no width check.
	String s = text.substring(lineStart, length);
	if (flag)
	    graphics.drawString(s, x - getFontMetrics(presFont).stringWidth(s) / 2, lineY);
	else
	    graphics.drawString(s, x, lineY);
    }

    public void fixBackground(int landscape, int pavement, int skill) {
	int lotWidth = lotW[skill];
	int lotHeight = lotH[skill];
	int exitDirection = exitDir[skill];
	textColor = landCol[landscape];
	// find where this skill level's cars begin
	int start = 0;
	// Each level's triples end with -1, so skipping skill terminators lands on the chosen level's
	// first triple.
	for (i = 0; i < skill; i++) {
	    for (; carPlaces[start] >= 0; start++);
	    start++;
	}
	// the player's car marks the row or column of the exit
	for (i = 0; carPlaces[start + i] >= 0; i += 3) {
	    // Types 9 and 13 are the vertical and horizontal player's car.
	    if (carPlaces[start + i + 2] == 9 || carPlaces[start + i + 2] == 13) {
		if (exitDirection < 2)
		    exitLoc = carPlaces[start + i];
		else
		    exitLoc = carPlaces[start + i + 1];
	    }
	}

	offGraphics.setFont(gameFont);

	// Centres the lot with a 4-pixel frame; skill 0 (7 by 5) gives px1 130, py1 136, px2 260, py2
	// 230.
	int px1 = 193 - lotWidth * 9, py1 = 181 - lotHeight * 9, px2 = px1 + lotWidth * 18 + 4, py2 = py1 + lotHeight * 18 + 4;
	Image lotImage = createImage(lotWidth * 18 + 4, lotHeight * 18 + 4);
	Graphics lotGraphics = lotImage.getGraphics();
	int vx, vy, vw, vh, tileX, tileY;
	// The exit road is 30 pixels wide and runs from the screen edge to the lot. vw/vh is its size,
	// and tileX/tileY fall in -64..-1 so the first pavement tile covers its corner.
	if (exitDirection < 2) {
	    vw = 30;
	    tileX = (454 - lotWidth * 18) % 64 - 64;
	    if (exitDirection == 0) {
		vh = py1 + 1;
		tileY = (vh - 1) % 64 - 64;
	    } else {
		vh = 351 - py2;
		tileY = (py2 - py1 - 1) % 64 - 64;
	    }
	} else {
	    vw = 194 - lotWidth * 9;
	    vh = 30;
	    tileY = (454 - lotHeight * 18) % 64 - 64;
	    if (exitDirection == 2)
		tileX = (vw - 1) % 64 - 64;
	    else
		tileX = (px2 - px1 - 1) % 64 - 64;
	}
	Image roadImage = createImage(vw, vh);
	Graphics roadGraphics = roadImage.getGraphics();
	for (i = 0; i < 7; i++)
	    for (j = 0; j < 6; j++)
		offGraphics.drawImage(patterns[landscapes[landscape]], i * 64, j * 64, this);
	for (i = 0; i < lotWidth * 18 + 4; i += 64)
	    for (j = 0; j < lotHeight * 18 + 4; j += 64)
		lotGraphics.drawImage(patterns[pavements[pavement]], i, j, this);
	lotGraphics.setColor(Color.gray);
	lotGraphics.draw3DRect(0, 0, lotWidth * 18 + 3, lotHeight * 18 + 3, false);
	offGraphics.drawImage(lotImage, px1, py1, this);

	for (i = tileY; i < vh; i += 64)
	    for (j = tileX; j < vw; j += 64)
		roadGraphics.drawImage(patterns[pavements[pavement]], j, i, this);
	roadGraphics.setColor(Color.gray);
	// The frame extends a pixel past both open ends, so only the road's long sides show an edge.
	if (exitDirection < 2)
	    roadGraphics.draw3DRect(0, -1, vw - 1, vh + 1, false);
	else
	    roadGraphics.draw3DRect(-1, 0, vw + 1, vh - 1, false);
	// The road starts 7 pixels before the exit cell's column or row and ends 5 after it, reaching
	// one pixel into the lot image.
	switch (exitDirection) {
	    case 0:
		vx = 189 - lotWidth * 9 + exitLoc * 18;
		vy = 0;
		break;
	    case 1:
		vx = 189 - lotWidth * 9 + exitLoc * 18;
		vy = py2 - 1;
		break;
	    case 2:
		vx = 0;
		vy = 177 - lotHeight * 9 + exitLoc * 18;
		break;
	    default:
		vx = px2 - 1;
		vy = 177 - lotHeight * 9 + exitLoc * 18;
		break;
	}
	offGraphics.drawImage(roadImage, vx, vy, this);

	int treeX[] = new int[250], treeY[] = new int[250], treeKind[] = new int[250];
	k = 0;
	for (j = 0; j < 3; j++) {
	    m = treeTypes[3 * landscape + j];
	    // Tree count per kind scales with the free ground: a kind of density 0.5 around skill 0's
	    // 35-cell lot gives (int)(0.5 * 405 / 6.0) = 33.
	    n = (int) (treeFreq[m] * (440 - lotWidth * lotHeight) / 6.0);
	    for (i = 0; i < n;) {
		// Even coordinates from -32 to 388 and -32 to 348; a rejected spot retries without
		// advancing i.
		int x = 2 * (int) (Math.random() * 211.0 - 16.0);
		int y = 2 * (int) (Math.random() * 191.0 - 16.0);
		// keep trees off the lot and the exit road
		if ((x > px1 - tW[m] && x < px2 && y > py1 - tH[m] && y < py2) ||
		    (x > vx - tW[m] && x < vx + vw && y > vy - tH[m] && y < vy + vh))
		    continue;
		treeX[k] = x;
		treeY[k] = y;
		treeKind[k] = m;
		offGraphics.drawImage(shadows[m], x + 4, y + 4, this);
		i++;
		k++;
	    }
	}
	// All shadows are drawn before any tree, so no shadow falls over a tree.
	for (i = 0; i < k; i++)
	    offGraphics.drawImage(trees[treeKind[i]], treeX[i], treeY[i], this);
	lotX1 = px1 + 3;
	lotX2 = px2 - 1;
	lotY1 = py1 + 3;
	lotY2 = py2 - 1;

	// init car map
	for (i = 0; i < lotHeight; i++) {
	    for (j = 0; j < lotWidth; j++) {
		carMap[i * 20 + j] = 0;
		endMap[i * 20 + j] = 0;
		lengthMap[i * 20 + j] = 0;
	    }
	    if (j < 20)
		lengthMap[i * 20 + j] = 1;
	}
	if (i < 18) {
	    for (j = 0; j < lotWidth; j++)
		lengthMap[i * 20 + j] = 1;
	}

	// init cars
	farGraphics.drawImage(offImage, 0, 0, this);
	for (i = start; carPlaces[i] >= 0; i += 3) {
	    j = carPlaces[i] + 20 * carPlaces[i + 1];
	    k = carPlaces[i + 2];
	    if (k < 8)
		m = carTypes[(int) (carIndex[2 * k] + Math.random() *
			carIndex[2 * k + 1])];
	    else {
		m = carTypes[carIndex[2 * (k & 7)] + carIndex[1 + 2 * (k & 7)]];
	    }
	    offGraphics.drawImage(vehicles[m], lotX1 + 18 * (j % 20), lotY1 + 18 * (j / 20), this);
	    carMap[j] = m;
	    // Vertical cars get ends 1 and 2, horizontal ones 3 and 4. j walks length - 1 steps, down
	    // by 20 or right by 1, finishing on the far end: type 7 marks 3 at j, fills j+1 and j+2,
	    // and marks 4 at j+3.
	    endMap[j] = 1 + ((k & 4) >> 1);
	    lengthMap[j] = 1 + (k & 3);
	    for (n = 0; n < (k & 3); n++) {
		if ((k & 4) > 0)
		    j++;
		else
		    j += 20;
		carMap[j] = m;
		lengthMap[j] = 1 + (k & 3);
	    }
	    carMap[j] = m;
	    endMap[j] = 2 + ((k & 4) >> 1);
	    lengthMap[j] = 1 + (k & 3);
	}

	// display number of bombs
	bombsLeft = bombNum[skill];
	// One icon per bomb at x 280 + 26i; keyDown erases the last one.
	for (i = 0; i < bombsLeft; i++)
	    offGraphics.drawImage(bomb, 280 + i * 26, 0, this);

	// display number of allowed moves
	offGraphics.setColor(Color.black);
	// The black copy, one pixel lower and to the right, gives the text a drop shadow.
	offGraphics.drawString("Limit: " + limits[skill], 21, 15);
	offGraphics.setColor(textColor);
	offGraphics.drawString("Limit: " + limits[skill], 20, 14);

	// start game
	moves = 0;
	ClCar = -1;
	drawMoves();
	offGraphics.drawImage(moveImage, 170, 0, this);
	moveFlag = true;
    }

    public void run() {
	while (game != null) {
	    try {
		// Sleeps until the frame deadline but never less than 25 ms, so frames come about every 70
		// ms.
		Thread.sleep(Math.max(startTime - System.currentTimeMillis(), 25));
	    } catch (InterruptedException e) {
	    }
	    startTime = System.currentTimeMillis() + 70;
	    if (counter > 0) {
		counter--;
		// Slide frame: clean ground from farImage goes into the strip, then the sprite at its
		// current offset.
		if (ClCar >= 0) {
		    bufferG[ClBuf].drawImage(farImage, -ClX, -ClY, this);
		    bufferG[ClBuf].drawImage(vehicles[ClCar], ClCarX, ClCarY, this);
		    ClCarX += ClDx;
		    ClCarY += ClDy;
		    drawNum = ClBuf;
		    drawX = ClX;
		    drawY = ClY;
		    drawFlag = true;
		    if (counter == 0) {
			// On the last frame the strip, car now in its new cell, becomes part of offImage.
			offGraphics.drawImage(buffers[ClBuf], ClX, ClY, this);
			if (gameState == 0)
			    prepareCarMove();
			else if (gameState == 4) {
			    ClX += 6 * ClDx;
			    ClY += 6 * ClDy;
			    ClCarX = (18 + ClCarX) % 18;
			    ClCarY = (18 + ClCarY) % 18;
			    if (ClX < -36 || ClX > 390 || ClY < -36 || ClY > 350) {
				drawFlag = false;
				updateScreenFlag = true;
				fixCongrats();
				updateScreenFlag = true;
				sound2.play();
			    } else
				counter = 6;
			} else
			    ClCar = -1;
		    }
		} else {
		    if (counter == 8)
			drawNum = 8;
		    else if (counter > 0) {
			if (counter == 7)
			    sound1.play();
			bufferG[8].drawImage(offImage, -ClX, -ClY, this);
			if (counter > 1)
			    bufferG[8].drawImage(blasts[7 - counter], 0, 0, this);
			drawNum = 8;
			drawX = ClX;
			drawY = ClY;
		    } else {
			offGraphics.drawImage(buffers[ClBuf], ClX2, ClY2, this);
			drawNum = ClBuf;
			drawX = ClX2;
			drawY = ClY2;
		    }
		    drawFlag = true;
		}
		// In play each finished slide or blast counts a move and then tests whether the exit line
		// is clear.
		if (counter == 0 && gameState == 3) {
		    moves++;
		    drawMoves();
		    offGraphics.drawImage(moveImage, 170, 0, this);
		    moveFlag = true;

		    // check for clear path
		    int pos, step;
		    // Starts at the lot cell next to the exit and walks inward along the exit row or
		    // column to the first occupied cell.
		    switch (exitDir[st]) {
			case 0:
			    pos = exitLoc;
			    step = 20;
			    break;
			case 1:
			    pos = (lotH[st] - 1) * 20 + exitLoc;
			    step = -20;
			    break;
			case 2:
			    pos = exitLoc * 20;
			    step = 1;
			    break;
			default:
			    pos = exitLoc * 20 + lotW[st] - 1;
			    step = -1;
			    break;
		    }
		    for (; carMap[pos] == 0; pos += step);
		    // For top and left exits the strip starts in the cell ahead of the car; for bottom and
		    // right it starts at the car's far end. Either way ClBuf 1 or 5 is a three-cell strip
		    // holding the two-cell car and the cell it enters.
		    if (carMap[pos] == 14 || carMap[pos] == 30) {
			ClCar = carMap[pos];
			ClX = lotX1 + 18 * (pos % 20);
			ClY = lotY1 + 18 * (pos / 20);
			ClCarX = ClCarY = 0;
			ClDx = ClDy = 0;
			ClBuf = 5;
			switch (exitDir[st]) {
			    case 0:
				ClY -= 18;
				ClDy = -3;
				ClCarY = 15;
				ClBuf = 1;
				break;
			    case 1:
				ClY -= 18;
				ClDy = 3;
				ClCarY = 3;
				ClBuf = 1;
				break;
			    case 2:
				ClX -= 18;
				ClDx = -3;
				ClCarX = 15;
				break;
			    default:
				ClX -= 18;
				ClDx = 3;
				ClCarX = 3;
				break;
			}
			gameState = 4;
			counter = 6;
		    }
		}
	    }
	    repaint();
	}
    }

    public void start() {
	// Keeps one game thread at a time; the current startTime makes the first frame wait the 25 ms
	// minimum.
	if (game == null) {
	    game = new Thread(this);
	    startTime = System.currentTimeMillis();
	    game.start();
	}
    }

    public void stop() {
	if (game != null && game.isAlive())
	    game.stop();
	// A null game also ends run's loop.
	game = null;
    }

    /**
     * Acts only in play, with nothing animating and moves left, and only on an end cell of a car;
     * lengthMap above 1 rules out walls.
     */
    public boolean mouseDown(Event evt, int x, int y) {
	int step = 0;
	if (x >= lotX1 && x < lotX2 && y >= lotY1 && y < lotY2 && counter == 0 && gameState == 3 && moves < limits[st]) {
	    int cell = (x - lotX1) / 18 + 20 * ((y - lotY1) / 18);
	    if (endMap[cell] > 0 && lengthMap[cell] > 1) {
		ClDx = ClDy = 0;
		ClCarX = ClCarY = 0;
		// The car moves toward the clicked end when the cell beyond that end is free; the edge
		// tests keep the neighbour index inside the map.
		switch (endMap[cell]) {
		    case 1:
			if (cell >= 20 && lengthMap[cell - 20] == 0) {
			    ClCar = carMap[cell];
			    ClX = lotX1 + 18 * ((x - lotX1) / 18);
			    ClY = lotY1 + 18 * ((y - lotY1) / 18 - 1);
			    ClCarY = 15;
			    ClDy = -3;
			    step = 20;
			}
			break;
		    case 2:
			if (cell < 340 && lengthMap[cell + 20] == 0) {
			    ClCar = carMap[cell];
			    ClX = lotX1 + 18 * ((x - lotX1) / 18);
			    // The strip's top is the car's top cell, so the sprite starts 3 pixels down and
			    // slides to 18.
			    ClY = lotY1 + 18 * ((y - lotY1) / 18 - lengthMap[cell] + 1);
			    ClCarY = 3;
			    ClDy = 3;
			    step = -20;
			}
			break;
		    case 3:
			if ((cell % 20) > 0 && lengthMap[cell - 1] == 0) {
			    ClCar = carMap[cell];
			    ClX = lotX1 + 18 * ((x - lotX1) / 18 - 1);
			    ClY = lotY1 + 18 * ((y - lotY1) / 18);
			    ClCarX = 15;
			    ClDx = -3;
			    step = 1;
			}
			break;
		    default:
			if ((cell % 20) < 19 && lengthMap[cell + 1] == 0) {
			    ClCar = carMap[cell];
			    ClX = lotX1 + 18 * ((x - lotX1) / 18 - lengthMap[cell] + 1);
			    ClY = lotY1 + 18 * ((y - lotY1) / 18);
			    ClCarX = 3;
			    ClDx = 3;
			    step = -1;
			}
			break;
		}
		ClLength = lengthMap[cell] - 1;
		ClBuf = ClLength + 4 * ((endMap[cell] - 1) / 2);
		if (ClCar >= 0) {
		    counter = 6;
		    // Copies each cell one place toward the move, walking from the clicked end, then
		    // clears the vacated tail. For a vertical car in cells 61 and 81 clicked on top: 61
		    // goes to 41, 81 to 61, and 81 is cleared. The maps change at once while the sprite
		    // catches up over six frames.
		    for (i = 0; i <= ClLength; i++) {
			carMap[cell - step] = carMap[cell];
			endMap[cell - step] = endMap[cell];
			lengthMap[cell - step] = lengthMap[cell];
			cell += step;
		    }
		    carMap[cell - step] = 0;
		    endMap[cell - step] = 0;
		    lengthMap[cell - step] = 0;
		}
	    }
	}
	return true;
    }

    /**
     * Stores the cursor so keyDown can aim a bomb at it.
     */
    public boolean mouseMove(Event evt, int x, int y) {
	mx = x;
	my = y;
	return true;
    }

    /**
     * Q returns to the intro. B blows up the car under the cursor if bombs and moves remain,
     * except the player's car.
     */
    public boolean keyDown(Event evt, int key) {
	if (gameState != 3 || counter != 0)
	    return true;
	else if (key == 'Q' || key == 'q') {
	    gameState = 0;
	    fixIntro();
	    updateScreenFlag = true;
	    repaint();
	} else if ((key == 'B' || key == 'b') && mx >= lotX1 && mx < lotX2 && my >= lotY1 && my < lotY2 && bombsLeft > 0 && moves < limits[st]) {
	    int cell = (mx - lotX1) / 18 + 20 * ((my - lotY1) / 18);
	    if (carMap[cell] != 14 && carMap[cell] != 30 && lengthMap[cell] > 1) {
		// Middle cells have endMap 0, so the chain checks neighbours instead: a left end one or
		// two cells back, a top end one row up, or else two rows up, covering cars of up to four
		// cells.
		int length = lengthMap[cell];
		// move to the top or left end of the car
		if (endMap[cell] == 1 || endMap[cell] == 3);
		else if (endMap[cell] == 2)
		    cell -= 20 * (length - 1);
		else if (endMap[cell] == 4)
		    cell -= length - 1;
		else if (endMap[cell - 1] == 3)
		    cell--;
		else if (endMap[cell - 1] == 0 && endMap[cell - 2] == 3)
		    cell -= 2;
		else if (endMap[cell - 20] == 1)
		    cell -= 20;
		else
		    cell -= 40;

		// Offsets of 8 and 9 * length - 17 put the 32-pixel blast about over the car's middle; the
		// car's cells are freed in the maps at once.
		if (endMap[cell] == 1) {
		    ClBuf = length - 2;
		    ClX = lotX1 + 18 * (cell % 20) - 8;
		    ClY = lotY1 + 18 * (cell / 20) - 17 + 9 * length;
		    for (int part = 0; part < length; part++) {
			carMap[cell + part * 20] = 0;
			endMap[cell + part * 20] = 0;
			lengthMap[cell + part * 20] = 0;
		    }
		} else {
		    ClBuf = length + 2;
		    ClX = lotX1 + 18 * (cell % 20) - 17 + 9 * length;
		    ClY = lotY1 + 18 * (cell / 20) - 8;
		    for (int part = 0; part < length; part++) {
			carMap[cell + part] = 0;
			endMap[cell + part] = 0;
			lengthMap[cell + part] = 0;
		    }
		}
		// buffers[ClBuf], exactly the car's cells, takes the clean ground that run stamps at
		// ClX2/ClY2 on the last blast frame.
		ClX2 = lotX1 + 18 * (cell % 20);
		ClY2 = lotY1 + 18 * (cell / 20);
		bufferG[ClBuf].drawImage(farImage, -ClX2, -ClY2, this);
		bombsLeft--;
		// buffers[8] takes farImage's ground over the last bomb icon; it goes into offImage now,
		// and run shows it on the first blast frame.
		drawX = 280 + bombsLeft * 26;
		drawY = -12;
		bufferG[8].drawImage(farImage, -drawX, -drawY, this);
		offGraphics.drawImage(buffers[8], drawX, drawY, this);
		counter = 9;
	    }
	}
	return true;
    }

    /**
     * Consumes key releases.
     */
    public boolean keyUp(Event evt, int key) {
	return true;
    }

    /**
     * For a button, finds its index by label, cancels any animation by zeroing counter and draws
     * that screen. For a Choice, reads all three selections and refreshes only the sample area.
     */
    public boolean action(Event evt, Object arg) {
	if (evt.target instanceof Button) {
	    for (int i = 0; i < 4; i++) {
		if (((Button) evt.target).getLabel().equals(butList[i].getLabel())) {
		    counter = 0;
		    drawFlag = false;
		    gameState = i;
		    buttonHolder.hide();
		    centerPan.hide();
		    switch (i) {
			case 0:
			    fixIntro();
			    break;
			case 1:
			    fixHelp();
			    break;
			case 2:
			    fixSettings();
			    break;
			case 3:
			    fixBackground(lt, pt, st);
			    break;
		    }
		    updateScreenFlag = true;
		    repaint();
		}
	    }
	    return true;
	} else if (evt.target instanceof Choice) {
	    pt = pavementCho.getSelectedIndex();
	    lt = landscapeCho.getSelectedIndex();
	    st = skillCho.getSelectedIndex();
	    fixGroundSample();
	    offGraphics.drawImage(buffers[9], 131, 190, this);
	    drawFlag = true;
	    drawNum = 9;
	    drawX = 131;
	    drawY = 190;
	    repaint();
	}
	return true;
    }

    /**
     * Rebuilds the counter over farImage's ground at x 170 with shadowed text; callers paste
     * moveImage into offImage at the same spot.
     */
    public void drawMoves() {
	moveG.drawImage(farImage, -170, 0, this);
	moveG.setColor(Color.black);
	moveG.drawString("Moves: " + moves, 1, 15);
	moveG.setColor(textColor);
	moveG.drawString("Moves: " + moves, 0, 14);
    }

    public void paint(Graphics g) {
	g.drawImage(offImage, 0, 0, this);
    }

    /**
     * Overridden so the applet is not cleared first; each flagged piece is drawn once and its flag
     * cleared.
     */
    public void update(Graphics g) {
	if (updateScreenFlag) {
	    g.drawImage(offImage, 0, 0, this);
	    updateScreenFlag = false;
	}
	if (drawFlag) {
	    g.drawImage(buffers[drawNum], drawX, drawY, this);
	    drawFlag = false;
	}
	if (moveFlag) {
	    g.drawImage(moveImage, 170, 0, this);
	    moveFlag = false;
	}
    }
}
