/**
 * Mahjong-style tile board: four layers of a 12x8 grid indexed [layer][x][y]. A value of 0 marks
 * an empty cell; tile values run 1 to 9 in four suits.
 */
public class PuzzleClass {
byte[][][] valarr=new byte[4][12][8];//holds the value of each tile
byte[][][] colarr=new byte[4][12][8];//holds the suit of each tile
short[][][] scrnxarr=new short[4][12][8];//holds the x screen position of each tile
short[][][] scrnyarr=new short[4][12][8];//holds the y screen position of each tile
boolean[] used=new boolean[144];//if the tile with the index has been used in the puzzle
byte actl,actx,acty;//holds the active tiles layer,x,and y
boolean active;//if a tile is currently active
volatile boolean won;//if the game has been won
volatile byte sound;//if a sound should be made, and the sound number to use
short numtiles;

 //CONSTUCTORS
PuzzleClass()
{

 
}
//FUNCTIONS


public void setupNew()//creates a new puzzle
{
short scrx=30;//screen x
short scry=30;//screen y
actl=0;
actx=0;
acty=0;
active=false;//nothing selected
won=false;//not won yet
numtiles=144;//there are 144 tiles in the puzzle

// Pool indexes run 0..143: 4 suits x 9 values x 4 copies.
for(short i=0;i<144;i++)//this is the number of usable tiles
{
used[i]=false;//set all tiles to unused
}
for(int l=0;l<4;l++)
{
 for(int y=0;y<8;y++)
  {
  for(int x=0;x<12;x++)
   {
   valarr[l][x][y]=0;//value=0
  colarr[l][x][y]=0;//suite=0
  // The base position is 30 + 30*x, 30 + 30*y on every layer; the per-layer shift is added in
  // getScreenx and getScreeny.
  scrnxarr[l][x][y]=scrx;//screen x
  scrnyarr[l][x][y]=scry;//screen y
  scrx=(short)(scrx+30);//move the spacing
   }
  scrx=30;//set the next row
  scry=(short)(scry+30);
  }
 scry=30;//set the next layer
}

// The shape fills 88 cells on layer 0, 36 on layer 1, 16 on layer 2 and 4 on layer 3, exactly 144,
// which uses up the pool. One more pickRand would never leave its scan loop.
int l=0;//first layer
int y=0;//first row
//fill in the tiles in the puzzle
for(int x=0;x<12;x++)//fill in the row
{
 pickRand(l,x,y);//place a random tile
}
y++;//move down to next row
for(int x=2;x<10;x++)
{
 pickRand(l,x,y);
}
for(y=2;y<6;y++)
{
  for(int x=0;x<12;x++)
  {
   pickRand(l,x,y);
  }
}
y=6;
for(int x=2;x<10;x++)
{
 pickRand(l,x,y);
}
y++;
for(int x=0;x<12;x++)
{
 pickRand(l,x,y);
}
y++;

l++;//next layer
for(y=1;y<7;y++)//fill this layer in
{
  for(int x=3;x<9;x++)
  {
   pickRand(l,x,y);
  }
}
l++;//go up a layer
for(y=2;y<6;y++)
{
  for(int x=4;x<8;x++)
  {
   pickRand(l,x,y);
  }
}
l++;//up
for(y=3;y<5;y++)
{
  for(int x=5;x<7;x++)
  {
   pickRand(l,x,y);
  }
}
}

/**
 * Takes an index from the unused pool, marks it used, and turns it into a suit and value for this
 * cell.
 */
private void pickRand(int layer,int x,int y)//picks a random tile from the unused pool
{
int index=(int)(Math.floor(Math.random()*143));//pick number out of a hat
if(used[index])//if the number has allready been used
{
index=(int)Math.floor(Math.random()*143);//try again
if(used[index])
{
index=(int)Math.floor(Math.random()*143);
if(used[index])
{
index=(int)Math.floor(Math.random()*143);
if(used[index])
{
index=(int)Math.floor(Math.random()*143);
}
}
}
}
// After the random tries, scan forward and wrap from 143 to 0; this ends only while some index is
// still unused.
while(used[index])//if the tile allready been used then pick the next avalible tile
{
index++;
if(index>143)
{
index=0;
}
}
used[index]=true;//this tile has been used
// Suit is index/36 and value is (index mod 36)/4 + 1, so each value appears four times per suit.
// Index 77 gives suit 2, value 2.
if(index<36)//figure out what suite the tile belongs to
// a tile can only get one value per suite (each set of 4 tiles of the samethingg)
// so every sets of 36 indexes share the same suite
{
colarr[layer][x][y]=0;//suite
}
else
{
if(index<72)
{
colarr[layer][x][y]=1;//suite
index=index-36;//calculate the suites new 0 index
}
else
{
if(index<108)
{
colarr[layer][x][y]=2;//suite
index=index-72;//calculate the suites new 0 index
}
else
{
 colarr[layer][x][y]=3;//suite
 index=index-108;//calculate the suites new 0 index
}
}
}
// Values start at 1 because 0 means an empty cell.
valarr[layer][x][y]=(byte)(Math.floor(index/4)+1);//find out what the value of the tile is (only 4 tiles of 1 value per suite)

}

/**
 * Hit test from screen pixels. Each rectangle below is the outer screen bounds of one raised
 * layer's block. Layer 3 covers columns 5-6 and rows 3-4, so after its 9-pixel shift it spans
 * (189,111) to (249,171).
 */
public void setActive(int tempx,int tempy)//sets an tile active if possible
{
boolean tempb=false;//tracks if a tile on a raised layer was hit
int temp=0;
byte tempx1=0;
byte tempy1=0;
if(tempx>188&&tempx<250&&tempy>110&&tempy<172)
{
temp=3;
}
else if(tempx>155&&tempx<277&&tempy>84&&tempy<205)
{
temp=2;
}
else if(tempx>122&&tempx<304&&tempy>56&&tempy<238)
{
temp=1;
}
else temp=0;
if(temp==3)
{
for(byte x=5;x<7;x++)//check to see if we clicked on up one layer if so return that layer
{
 for(byte y=3;y<5;y++)
 {
 if(inThere(tempx,tempy,3,x,y))
 {
 tempb=true;
 temp=3;
 tempx1=x;
 tempy1=y;
 }
 }
}
}
// Falls through to the next layer down when no occupied tile of the higher layer was hit, so
// emptied cells let clicks reach the tiles under them.
if(temp>1&&tempb==false)
{
for(byte x=4;x<8;x++)//check to see if we clicked up a layer if so return that layer
{
 for(byte y=2;y<6;y++)
 {
 if(inThere(tempx,tempy,2,x,y))
 {
 tempb=true;
 temp=2;
 tempx1=x;
 tempy1=y;
 }
 }
}
}
if(temp>0&&tempb==false)
{
for(byte x=3;x<9;x++)//check to see if we clicked up a layer if so return that layer
{
 for(byte y=1;y<7;y++)
 {
 if(inThere(tempx,tempy,1,x,y))
 {
 tempb=true;
 temp=1;
 tempx1=x;
 tempy1=y;
 }
 }
}
}
if(!tempb)
{
 temp=0;
 // The layer-0 cell comes from the plain 30-pixel grid. x = 95 gives column 2, and a click left of
 // 30 gives -1, which isValid rejects.
 tempx1=(byte)(Math.floor((tempx-30)/30.0));
 tempy1=(byte)(Math.floor((tempy-30)/30.0));
}
// An occupied upper cell always has an occupied layer-0 cell under it, because canMove refuses a
// tile with anything above it. Testing layer 0 therefore also covers raised hits.
if(isValid(tempx1,tempy1))//if that point is within the puzzle and isn't blank
{
if(active) 
{
// Clicking the active tile again deselects it; any other tile is tried as its match.
if(actl==temp&&actx==tempx1&&acty==tempy1)
{
active=false;//acting like a deselect
}
else
{
checkMatch((byte)temp,tempx1,tempy1);
}
}
else
{
actx=tempx1;
acty=tempy1;
actl=(byte)temp;
active=true;
}
}
}

private void checkMatch(byte l,byte tx,byte ty)
{
// Both tiles must be free and equal in value and suit; the active tile is cleared either way.
if(canMove(l,tx,ty)&&canMove(actl,actx,acty)&&valarr[l][tx][ty]==valarr[actl][actx][acty]&&colarr[l][tx][ty]==colarr[actl][actx][acty])
{
active=false;
valarr[l][tx][ty]=0;
colarr[l][tx][ty]=0;
valarr[actl][actx][acty]=0;
colarr[actl][actx][acty]=0;
sound=1;
numtiles=(short)(numtiles-2);//keep track of how many tiles we have left
// Each match removes two tiles, so this is reached once every tile is gone.
if(numtiles<1)//if there are no tiles left win
{
won=true;
}
}
else
{
sound=2;//wrong move
active=false;//deactivate
}
}

private boolean canMove(byte l,byte x,byte y)
{
boolean v=false;
if(l==3)//if on the top layer the tile is always active
{
  v=true;

}
else
{
if(valarr[l+1][x][y]==0)//if there is nothing on top of the tile
{
 // The end test comes before the side lookup, which keeps x-1 and x+1 in range. Cells beside a
 // raised block are never filled, so that block's edge tiles count as free.
 if(x==0||x==11)//if at either end of the row
 {
 v=true;
 }
 else
 {
 if(valarr[l][x-1][y]==0||valarr[l][x+1][y]==0)//if a side neighbour is empty
 {
   v=true;
 }
 }
}
}
return v;
}

private boolean inThere(int tempx,int tempy,int templ,byte x,byte y)//check if if they clicked on a tile
{
boolean v=false;
short tempx1=getScreenx(templ,x,y);
short tempy1=getScreeny(templ,x,y);

if(valarr[templ][x][y]>0&&tempx>tempx1&&tempx<tempx1+30&&tempy>tempy1&&tempy<tempy1+30)
 {
  v=true;
 }
return v;
}

private boolean isValid(byte tempx,byte tempy)//if the tile is within the puzzle and is a valid tile
{
if(tempx>-1&&tempx<12&&tempy>-1&&tempy<8&&valarr[0][tempx][tempy]>0)
{
return true;
}
else
{
return false;
}
}

public short getScreenx(int templ,int tempx,int tempy)
{
// Each layer is drawn 3 pixels right of and 3 pixels above the one below it, giving the stacked
// look.
return (short)(scrnxarr[templ][tempx][tempy]+3*templ);
}
public short getScreeny(int templ,int tempx,int tempy)
{
return (short)(scrnyarr[templ][tempx][tempy]-3*templ);
}

public byte getVal(int templ,int a,int b)
{
return valarr[templ][a][b];
}

public byte getCol(int tl,int a,int b)
{
return colarr[tl][a][b];
}

public short getActx()
{
return (short)(scrnxarr[actl][actx][acty]+3*actl);
}

public short getActy()
{
return (short)(scrnyarr[actl][actx][acty]-3*actl);
}

public boolean isActive()
{
return active;
}

public byte getSound()
{
// Reading resets the sound to 0, so each event plays its sound only once.
byte v=sound;
sound=0;
return v;
}
public short getTiles()
{
return numtiles;
}
public boolean didWin()
{
return won;
}
}
