/*
 * A Processing sketch that simulates a station platform panel with a pair of animated train doors.
 * Mouse clicks or keys start a looping station melody, stop it and play one of ten door-closing
 * announcements chosen by Track, and play a chime while the drawn doors slide. setup loads every
 * clip through one Minim instance before any handler runs. draw repaints the panel each frame,
 * steps the doors toward closed or open according to DoorActivity, and plays a no-smoking
 * announcement when a frame counter reaches a random target.
 */
import ddf.minim.AudioPlayer;
import ddf.minim.Minim;

import java.io.File;

import processing.core.PApplet;

public class StationSoundSystem extends PApplet { 

  Minim minim;
  AudioPlayer Station1;
  AudioPlayer StationM1;
  AudioPlayer StationW1;
  AudioPlayer StationM2;
  AudioPlayer StationW2;
  AudioPlayer StationM3;
  AudioPlayer StationW3;
  AudioPlayer StationM4;
  AudioPlayer StationW4;
  AudioPlayer StationM5;
  AudioPlayer StationW6;
  AudioPlayer TrainDoC;
  AudioPlayer NoSmorking;
  /**
   * Selects which announcement stationOFF plays, from 1 to 10; both change handlers wrap 10 back
   * to 1, and any other value plays nothing.
   */
  int Track = 1;
  /**
   * Frame count at which draw plays the no-smoking clip, drawn once in setup as a whole number
   * from 18000 up to but not including 36000.
   */
  int random;
  /**
   * Frame counter compared against random before it is incremented. For example, with random at
   * 20000 the clip plays when Cnt reaches 20000; Cnt then resets to -100, so the next play comes
   * 20100 frames later.
   */
  int Cnt = 0;
  String TrackText = "";

  /**
   * True while the station melody is not playing; ON needs it true and OFF (by mouse) needs it
   * false.
   */
  boolean StationMelodyFlag = true;
  /**
   * True while the doors are open; door close needs it true, door open needs it false, and ON also
   * needs it true.
   */
  boolean TrainMelodyFlag = true;
  boolean DoorActivity = false;
  /**
   * Door travel from 0 (open) to 40 (closed) in steps of 0.25, so a full move takes 160 frames; at
   * 40 the two door lines meet at x = 100.
   */
  float DoorCnt = 0;

  public void setup() {
    

    size(300,400);
    // random returns a float, and the cast truncates it.
    random = (int)random(18000,36000);
        minim = new Minim(this);
        Station1  = minim.loadFile("JR-SH2.mp3", 2048);
        
        StationM1  = minim.loadFile("DoorClose1_M.mp3", 2048);
        StationW1  = minim.loadFile("DoorClose1_W.mp3", 2048);
        StationM2  = minim.loadFile("DoorClose2_M.mp3", 2048);
        StationW2  = minim.loadFile("DoorClose2_W.mp3", 2048);
        StationM3  = minim.loadFile("DoorClose3_M.mp3", 2048);
        StationW3  = minim.loadFile("DoorClose3_W.mp3", 2048);
        StationM4  = minim.loadFile("DoorClose4_M.mp3", 2048);
        StationW4  = minim.loadFile("DoorClose4_W.mp3", 2048);
        StationM5  = minim.loadFile("DoorClose5_M.mp3", 2048);
        StationW6  = minim.loadFile("DoorClose6_W.mp3", 2048);
        TrainDoC = minim.loadFile("DoorChime.mp3",2048);
        NoSmorking = minim.loadFile("Cannot_Smorking.mp3",2048);
  }
  
  
  public void draw(){
    
    background(255,255,255);
    
    //main part
    stroke( 0, 0, 0);
    fill(120, 120, 120);
    rect(160, 10, 130, 280); //right side
    rect(160, 90, 130, 120); //Train info
    
    fill(0, 0, 0);
    rect(10, 10, 130, 130); //ON
    rect(185, 60, 80, 30);  //close Train door
    
    fill(255, 0, 0);
    rect(10, 160, 130, 130); //OFF
    rect(185, 210, 80, 30);  //open Train door
    
    fill(255,255, 255);
    line(150,0,150,300); //left side bar
    line(0, 300, 300,300); // bottum side bar
    
    rect(200, 310, 90, 40); //Change Sound File Button
    rect(200, 350, 90, 40); //Change Total Bar Track

    
    //Text part
    textAlign(CENTER, CENTER);
    
    fill(255, 255, 255);
    textSize(60);
    text("ON", 75, 70);
    text("OFF", 75, 220);
    
    textSize(15);
    text("Close", 225, 97);
    text("Open", 225, 195);

    fill(0, 0, 0);
    text("Music", 230,320);
    text("Chage", 260,335);
    
      
    // Mirrors the cases of stationOFF, so the label names the clip that will play; for example
    // Track 4 shows "2 W" and plays DoorClose2_W.
    if(Track == 1){
      TrackText = "1 M";
    }else if(Track == 2){
      TrackText = "1 W";
    }else if(Track == 3){
      TrackText = "2 M";
    }else if(Track == 4){
      TrackText = "2 W";
    }else if(Track == 5){
      TrackText = "3 M";
    }else if(Track == 6){
      TrackText = "3 W";
    }else if(Track == 7){
      TrackText = "4 M";
    }else if(Track == 8){
      TrackText = "4 W";
    }else if(Track == 9){
      TrackText = "5 M";
    }else if(Track == 10){
      TrackText = "6 W";
    }else{
      TrackText = "   ";
    }
    
    text("Track " + TrackText, 240,360);
    
    text("Chage", 260,375);
    
    fill(255,255,255);
    //Train
    rect(30+DoorCnt,310,20,40);//Left dot
    rect(150-DoorCnt,310,20,40); //Right dot
    noStroke();
    fill(255,255,0);
    rect(55+DoorCnt,301,5,85); // Left dot warning line
    rect(140-DoorCnt,301,5,85); //Right dot warning line
      
    fill(128,128,128);
    rect(10+DoorCnt,385,50,15); // Left dot wheel 下がネズミ色
    rect(140-DoorCnt,385,53,15); //Right dot wheel 下がネズミ色
      
    fill(255,255,255);
    rect(0,301,61,100); //電車車体 Left
    rect(139,301,60,100); //電車車体 Right
    
    fill(0,0,0);
    //Door
    
    if(DoorCnt < 40){
      if(DoorActivity){
        DoorCnt += 0.25;
      }
    }
    // Only one branch can move DoorCnt in a frame. Because 40 is a multiple of 0.25, DoorCnt stays
    // exactly within 0 to 40.
    if(DoorCnt > 0){
      if(!DoorActivity){
        DoorCnt -= 0.25;
      }
    }
    
    // The indicator is red until the doors are fully closed; at 40 it keeps the black fill set
    // above.
    if(0 <= DoorCnt && DoorCnt < 40.){
      fill(255,0,0);
    }
    rect(160,305,10,10); //for Ctl Door
    stroke(0,0,0);
    
    line(60+DoorCnt, 300, 60+DoorCnt, 400); //Left Door
    line(140-DoorCnt, 300, 140-DoorCnt, 400); //Right Door
    
    fill(255,255,255);
    rect(50,300,10,100); //Inside Window1
    rect(140,300,10,100); //Inside Window2
    
    
    
    // The no-smoking clip plays only when Cnt equals random exactly.
    if(Cnt == random){
      StationSoundNoSmorking();
      Cnt = -100;
    }
    
    Cnt++;

  }
  
  public void StationSoundNoSmorking(){    
    NoSmorking.rewind();
    
    NoSmorking.play();
  }
  
  public void mousePressed() {
    if(10 < mouseX && mouseX < 140){
      
      if(10 < mouseY && mouseY < 140 && StationMelodyFlag && TrainMelodyFlag) {
        println("ON");
        // The no-smoking clip is paused so it does not overlap the melody, and rewind makes loop
        // start from the beginning.
        NoSmorking.pause();
        Station1.rewind();
        Station1.loop();
        StationMelodyFlag = false;
        
      }else
      
      if(160 < mouseY && mouseY < 290 && !StationMelodyFlag) {
        println("OFF");
        Station1.pause();
        
        // Stops the melody, then plays the announcement for the current Track.
        stationOFF();
        StationMelodyFlag = true;
      }
    }
    
    if(185 < mouseX && mouseX < 265) {
      // Closing the doors is refused while the melody is playing, and starting the melody is
      // refused while the doors are closed.
      if(60 < mouseY && mouseY < 90 && StationMelodyFlag && TrainMelodyFlag){
        println("DoorClose");
        DoorMelody();
        TrainMelodyFlag = false;
        DoorActivity = true;
        
      }else
      if(210 < mouseY && mouseY < 240 && !TrainMelodyFlag) {
        println("DoorOpen");
        DoorMelody();
        TrainMelodyFlag = true;
        DoorActivity = false;
      }
    }
    
    if(200 < mouseX && mouseX < 290){
      if(310 < mouseY && mouseY < 350){
        println("SoundChage");
      
        // Processing calls fileSelected by name once the dialog closes.
        selectInput("Select a file to process:", "fileSelected");
      }else
      if(350 < mouseY && mouseY < 390){
        println("TrackChange");
        Track++;
        if(Track == 11){
          Track = 1;
        }
      }
    }
    
  }
  
  public void keyPressed(){
    // Keys mirror the buttons: a is ON, z is OFF, s closes the doors, x opens them, f picks a file
    // and v changes the track. z is accepted whatever the flags are, and f only while the melody
    // is stopped.
    if(key == 'a' && StationMelodyFlag && TrainMelodyFlag) {
      println("ON");
      NoSmorking.pause();
      Station1.rewind();
      Station1.loop();
     StationMelodyFlag = false;
        
    }else
    if(key == 'z') {
      println("OFF");
      Station1.pause();
      
      stationOFF();
      StationMelodyFlag = true;
    }else
    if(key == 's' && StationMelodyFlag && TrainMelodyFlag) {
      println("DoorClose");
      DoorMelody();
      TrainMelodyFlag = false;
      DoorActivity = true;
    }else
    if(key == 'x' && !TrainMelodyFlag) {
      println("DoorOpen");
      DoorMelody();
      TrainMelodyFlag = true;
      DoorActivity = false;
    }else
    
    if(key == 'f' && StationMelodyFlag){
      println("SoundChage");
      selectInput("Select a file to process:", "fileSelected");
    }else
    if(key == 'v'){
      println("TrackChange");
      Track++;
      if(Track == 11){
        Track = 1;
      }
    }
    
    
  }

  /**
   * Pauses and rewinds the melody even on cancel. When a file is picked, the old player is closed
   * before the new one replaces it, so the next ON loops the chosen file.
   */
  public void fileSelected(File file) {
     Station1.pause();
     Station1.rewind();
     
    if (file == null) {
      println("Window was closed or the user hit cancel.");
    } else {
      println("User selected " + file.getAbsolutePath());
      Station1.close();
      Station1 = minim.loadFile(file.getAbsolutePath(), 2048);
      
    }
  }
  
  /**
   * Pausing before rewind restarts a clip from the start when OFF is pressed again while it plays.
   */
  public void stationOFF(){
    switch (Track) {
      case 1:
        StationM1.pause();
        StationM1.rewind();
        StationM1.play();
      break;
      case 2:
        StationW1.pause();
        StationW1.rewind();
        StationW1.play();
      break;
      case 3:
        StationM2.pause();
        StationM2.rewind();
        StationM2.play();
      break;
      case 4:
        StationW2.pause();
        StationW2.rewind();
        StationW2.play();
      break;
      case 5:
        StationM3.pause();
        StationM3.rewind();
        StationM3.play();
      break;
      case 6:
        StationW3.pause();
        StationW3.rewind();
        StationW3.play();
      break;
      case 7:
        StationM4.pause();
        StationM4.rewind();
        StationM4.play();
      break;
      case 8:
        StationW4.pause();
        StationW4.rewind();
        StationW4.play();
      break;
      case 9:
        StationM5.pause();
        StationM5.rewind();
        StationM5.play();
      break;
      case 10:
        StationW6.pause();
        StationW6.rewind();
        StationW6.play();
      break;
    }
  }
  
  /**
   * The same chime plays for both closing and opening.
   */
  public void DoorMelody(){
    TrainDoC.pause();
    TrainDoC.rewind();
    TrainDoC.play();
  }
  
  /**
   * Closes the players before stopping Minim, then lets PApplet finish its own shutdown.
   */
  public void stop(){
    Station1.close();
    StationM1.close();
    StationW1.close();
    StationM2.close();
    StationW2.close();
    StationM3.close();
    StationW3.close();
    StationM4.close();
    StationW4.close();
    StationM5.close();
    StationW6.close();
    TrainDoC.close();
    minim.stop();
    super.stop();
  }
    /**
     * Launches the sketch by its class name, passing any command-line arguments after it.
     */
    static public void main(String[] passedArgs) {
        String[] appletArgs = new String[] { "StationSoundSystem" };
        if (passedArgs != null) {
          PApplet.main(concat(appletArgs, passedArgs));
        } else {
          PApplet.main(appletArgs);
        }
    }
}
